/*
 * Logs each request's method and URL with the response status at debug level, and returns the
 * response untouched.
 */
package com.britevel.accelerator.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: runs once per network attempt and logs the request line and the status.
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logged only after proceed returns, so the status is known; an IOException from proceed
        // passes up unlogged.
        Response response = chain.proceed(request);
        Log.d("NetInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
