package com.britevel.accelerator;

/**
 * Robolectric runs this in place of MyApplication: it starts the API server replacement and points
 * the app at it before the app's own start-up.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        TestEnv.server();
        super.onCreate();
    }
}
