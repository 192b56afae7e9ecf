/*
 * Walks the home screen through both pickers using real picker activities. For each click, the
 * started intent is taken from the shadow and used to build the picker, a row is clicked there,
 * and the picker's result is fed back to the home screen's launcher. The test then checks the
 * labels, checks that the chosen line is sent out again on the next launch, and checks the two
 * plain navigation clicks.
 */
package com.britevel.accelerator;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevel.accelerator.activity.MineActivity;
import com.britevel.accelerator.activity.SpeedLineActivity;
import com.britevel.accelerator.activity.SpeedModeActivity;
import com.britevel.accelerator.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void lineAndModeChosenInThePickersComeBackAndShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView line = main.findViewById(R.id.tv_speed_line);
        TextView mode = main.findViewById(R.id.tv_speed_mode);
        assertEquals(main.getString(R.string.zhineng), mode.getText().toString());

        main.findViewById(R.id.lay_speed_line).performClick();
        // getNextStartedActivity pops the oldest recorded start, so each read has to follow its
        // own click in order.
        Intent toLines = shadowOf(main).getNextStartedActivity();
        assertNull(toLines.getSerializableExtra("line"));
        SpeedLineActivity lines = Robolectric.buildActivity(SpeedLineActivity.class, toLines).setup().get();
        RecyclerView list = lines.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits for more than two items both in the
        // adapter and laid out before clicking index 2.
        await(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2);
        list.getChildAt(2).performClick();
        // receiveResult delivers the picker's code and intent to the launcher callback, as the
        // system would on return.
        shadowOf(main).receiveResult(toLines, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        assertEquals("Japan", line.getText().toString());

        main.findViewById(R.id.lay_speed_mode).performClick();
        Intent toModes = shadowOf(main).getNextStartedActivity();
        // The default mode 1 goes out as the extra.
        assertEquals(1, toModes.getIntExtra("mode", 0));
        SpeedModeActivity modes = Robolectric.buildActivity(SpeedModeActivity.class, toModes).setup().get();
        modes.findViewById(R.id.lay_mode_overall).performClick();
        shadowOf(main).receiveResult(toModes, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
        assertEquals(main.getString(R.string.comprehensive_improvement), mode.getText().toString());

        main.findViewById(R.id.lay_speed_line).performClick();
        // The kept line entity is passed back to the picker on the next launch.
        assertEquals("Japan", ((com.britevel.accelerator.entity.SpeedLineEntity)
                shadowOf(main).getNextStartedActivity().getSerializableExtra("line")).getCountry());
        main.findViewById(R.id.iv_main_head).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_main_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(modes).getResultCode());
    }
}
