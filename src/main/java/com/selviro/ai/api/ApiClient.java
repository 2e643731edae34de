/*
 * Builds a new Retrofit service on each call, with Gson for bodies and an OkHttp client that has a
 * 30 s connect timeout and 100 s read and write timeouts, the optional header interceptor, and
 * BASIC logging to LogUtil under the service's simple name.
 */
package com.selviro.ai.api;

import com.selviro.ai.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各接口共用的 Retrofit 构建:地址取系统属性 property,未设置时用 defaultUrl
 */
class ApiClient {

    static <T> T create(Class<T> service, String property, String defaultUrl, Interceptor headerInterceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> LogUtil.info(service.getSimpleName(), s));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS);
        // The header interceptor is added before logging, so the logger sees each request after
        // the header is on it.
        if (headerInterceptor != null) builder.addInterceptor(headerInterceptor);
        builder.addInterceptor(loggingInterceptor);
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(System.getProperty(property, defaultUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
