/*
 * Opens LoginActivity through a lazily created singleton and ignores any login request that
 * arrives within two seconds of the last accepted one.
 */
package com.britevel.accelerator.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.britevel.accelerator.activity.LoginActivity;

public class LoginTypeUtils {
    private static LoginTypeUtils mInstance;
    //切换频率
    private long firstClick;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private LoginTypeUtils() {

    }

    public static LoginTypeUtils getInstance() {
        if (mInstance == null)
            mInstance = new LoginTypeUtils();
        return mInstance;
    }

    // 两秒内重复点击不再打开登录页
    public void login(Context context) {
        // For example, a request accepted at 10000 ms blocks one at 11500 ms, but one at 12000 ms
        // opens the page again.
        if (System.currentTimeMillis() - firstClick >= 2000) {
            firstClick = System.currentTimeMillis();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
    }
}
