/*
 * Device helpers that read system settings and build fields.
 */
package com.britevel.accelerator.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class SysIDUtil {

    /**
     * The device's ANDROID_ID, which stays the same across launches.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the build fingerprint, which all devices of the
        // same build share.
        return TextUtils.isEmpty(id) ? Build.FINGERPRINT : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
