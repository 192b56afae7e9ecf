package com.britevel.accelerator;

import static org.junit.Assert.assertNotNull;

import com.britevel.accelerator.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
    }
}
