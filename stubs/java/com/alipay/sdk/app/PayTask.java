/*
 * Stand-in for the Alipay SDK's PayTask (a payment service that can't be had here): payV2 answers
 * unpaid (resultStatus 4000) and tells no one. Only a test's own call to setPaid(true) makes it pay:
 * then, as Alipay's server does, it first posts the trade's notification (out_trade_no and
 * trade_status TRADE_SUCCESS, as a form) to the notify_url that the order string carries, and
 * answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaid;

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * The activity is unused here, while Alipay's PayTask uses it to open its payment pages.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call, so it must run off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // No payment page appears and isShowPayLoading is ignored, so the outcome comes only from
        // setPaid.
        if (sPaid) {
            notifyMerchant(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "4000");
        result.put("memo", sPaid ? "paid" : "order not paid");
        result.put("result", sPaid ? orderInfo : "");
        return result;
    }

    /** Posts the paid trade's notification to the order's notify_url. */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            String[] kv = pair.split("=", 2);
            order.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String form = "out_trade_no=" + URLEncoder.encode(order.getOrDefault("out_trade_no", ""), StandardCharsets.UTF_8)
                + "&trade_status=TRADE_SUCCESS";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().readAllBytes();
            connection.disconnect();
        } catch (IOException e) {
            // Alipay would retry a notification that did not arrive; the payment itself stands.
            System.err.println("Alipay notification not delivered: " + e);
        }
    }
}
