/*
 * Reads this app's versionName from the package manager, returning an empty string instead of
 * throwing when the package isn't found.
 */
package com.britevel.accelerator.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 获取版本名
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
