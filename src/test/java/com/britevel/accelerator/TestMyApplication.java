/*
 * Starts the test server, then clears three static singleton fields by reflection, and only then
 * runs the app's own start-up.
 */
package com.britevel.accelerator;

import com.britevel.accelerator.utils.GooglePay;
import com.britevel.accelerator.utils.LoginTypeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric runs this in place of MyApplication, a new one for each test: it starts the API
 * server replacement and points the app at it, and clears the singletons that a new process would
 * not have, before the app's own start-up.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        TestEnv.server();
        try {
            for (Object[] field : new Object[][]{{EventBus.class, "defaultInstance"},
                    {LoginTypeUtils.class, "mInstance"}, {GooglePay.class, "INSTANCE"}}) {
                // Each row pairs a class with the name of one of its static fields; a missing
                // field throws NoSuchFieldException, which ends start-up through the
                // IllegalStateException below.
                java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The superclass runs last, so everything it creates sees the cleared fields and a server
        // that is already listening.
        super.onCreate();
    }
}
