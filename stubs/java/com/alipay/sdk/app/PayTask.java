/*
 * Stand-in for the Alipay SDK's PayTask (a payment service that can't be had here): payV2 answers
 * unpaid (resultStatus 4000). Only a test's own call to setPaid(true) makes it answer 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaid;

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call, so it must run off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "4000");
        result.put("memo", sPaid ? "paid" : "order not paid");
        result.put("result", sPaid ? orderInfo : "");
        return result;
    }
}
