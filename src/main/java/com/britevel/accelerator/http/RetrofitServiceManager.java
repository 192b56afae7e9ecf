/*
 * Builds the app's single OkHttp client and Retrofit instance and hands out API interfaces from
 * them. The holder class creates the instance lazily on the first getInstance call. Field
 * initializers then build the client and the Retrofit object, which converts bodies with Gson and
 * uses RxJava 3 call adapters so that service methods can return Observables.
 */
package com.britevel.accelerator.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.britevel.accelerator.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    private static final String BASE_URL = "https://api.accel.example/chx-api2/";
    private static final String DEBUG_PATH = "http://203.0.113.10:6004/chx-api2/";

    /**
     * Timeouts in seconds: connecting and reading allow 10 each, writing a request body allows 30.
     */
    private static final int DEFAULT_CONNECT_TIME = 10;
    private static final int DEFAULT_WRITE_TIME = 30;
    private static final int DEFAULT_READ_TIME = 10;

    /**
     * Must stay declared above retrofit. Instance initializers run in source order, so moving it
     * down would hand a null client to the Retrofit builder. Application interceptors run in the
     * order added, so logging sees each request after TokenHeaderInterceptor has added its
     * headers.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_CONNECT_TIME,TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIME, TimeUnit.SECONDS)
            .addInterceptor(new TokenHeaderInterceptor())
            .addNetworkInterceptor(new NetInterceptor())
            .addInterceptor(new HttpLoggingInterceptor().setLevel(getLogLevel()))
            .build();

    private final Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build();

    private static class SingletonHolder {
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }

    /**
     * 获取RetrofitServiceManager
     *
     * @return instance
     */
    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitServiceManager() {

    }

    /**
     * 获取对应的Service
     *
     * @param service Service 的 class
     * @param <T>     Service 的类型
     * @return Service
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The system property accelerator.baseUrl points the app at another server; BASE_URL otherwise.
     */
    private String getBaseUrl(){
        return System.getProperty("accelerator.baseUrl", BASE_URL);
    }

    /**
     * Runs during field initialization, so MyApplication must already be set up. A build with
     * FLAG_DEBUGGABLE set logs full bodies and headers, the token header included; any other build
     * logs nothing.
     */
    private static HttpLoggingInterceptor.Level getLogLevel() {
        Context context = MyApplication.getApplication().getApplicationContext();
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }
}
