/*
 * Singleton holding one listener at a time: each aliPayV2 call replaces it, starts a fresh thread
 * for the payment and posts the mapped result back through a main-looper Handler.
 */
package com.cytaza.paylib.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.cytaza.paylib.utils.Constant;

import java.util.Map;

/**
 * Alipay payment: the SDK call runs off the main thread, and its resultStatus is mapped to
 * Constant's codes and handed to the listener on the main thread.
 */
public class AlipayUtils {

    private static final AlipayUtils INSTANCE = new AlipayUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPayListener mListener;

    public static AlipayUtils getInstance() {
        return INSTANCE;
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    public void aliPayV2(Activity activity, String orderInfo, OnPayListener listener) {
        mListener = listener;
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            int code;
            // Only these two status values count as success and cancel; any other value, including
            // a missing one, gives the fail code.
            if ("9000".equals(status)) {
                code = Constant.RREQUEST_PAY_SUCCESS;
            } else if ("6001".equals(status)) {
                code = Constant.RREQUEST_PAY_CANCEL;
            } else {
                code = Constant.RREQUEST_PAY_FAIL;
            }
            mHandler.post(() -> {
                // The listener is read at delivery time, so a later aliPayV2 or setOnPayListener
                // call decides who gets this result.
                if (mListener != null) {
                    mListener.onPayResult(result.toString(), code);
                }
            });
        }).start();
    }

    public interface OnPayListener {
        void onPayResult(String payResult, int resultCode);
    }
}
