/*
 * Application class that keeps itself in a static field for global access and starts the Facebook
 * SDK when the process starts.
 */
package com.britevel.accelerator;

import android.app.Application;

import com.facebook.FacebookSdk;

public class MyApplication extends Application {

    private static MyApplication sApplication;

    public static MyApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // The application id and client token come from the manifest's meta-data.
        FacebookSdk.sdkInitialize(this);
    }
}
