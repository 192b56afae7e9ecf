/*
 * Adds fixed client headers to every outgoing request and, when a login with a token is stored, a
 * token header as well.
 */
package com.britevel.accelerator.http;

import android.content.res.Resources;
import android.os.Build;

import com.britevel.accelerator.MyApplication;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.utils.SPUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LoginEntity userBean;
        // Uses the device's system locale, not the app's resources, and only English is told
        // apart: "en" gives the language header "en", while any other code, such as "fr", gives
        // "zh".
        String languageCode = Resources.getSystem().getConfiguration().locale.getLanguage();
        // Read again for every request, so a login or logout saved under "login" takes effect on
        // the next call without rebuilding the client.
        userBean = (LoginEntity) SPUtil.getObject(MyApplication.getApplication().getApplicationContext(), "login");

        Request newRequests;

        // With a non-empty stored token, the channel header is the fixed value "default"; without
        // one, channel copies the language value, "en" or "zh".
        if (userBean != null && userBean.getTokenEntity() != null && !userBean.getTokenEntity().getToken().isEmpty()) {
            String token = userBean.getTokenEntity().getToken();
            // addHeader appends, so a header the request already carries keeps its old value and
            // gains a second one.
            newRequests = request.newBuilder()
                    .addHeader("token",token)
                    .addHeader("appVersion","1.5.5")
                    .addHeader("modelType","1")
                    .addHeader("deviceModel",Build.BRAND + " " + Build.MODEL)
                    .addHeader("systemVersion", Build.VERSION.RELEASE)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("language", !languageCode.equals("en") ? "zh" : "en")
                    .addHeader("channel", "default")
                    .build();
        } else {
            newRequests = request.newBuilder()
                    .addHeader("appVersion","1.5.5")
                    .addHeader("modelType","1")
                    .addHeader("deviceModel",Build.BRAND + " " + Build.MODEL)
                    .addHeader("systemVersion", Build.VERSION.RELEASE)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("language", languageCode.equals("en") ? "en" : "zh")
                    .addHeader("channel", !languageCode.equals("en") ? "zh" : "en")
                    .build();
        }
        return chain.proceed(newRequests);
    }
}
