/*
 * Builds the Retrofit service for account, device and payment endpoints and adds token and lang
 * headers to every request.
 */
package com.selviro.ai.api;

import com.selviro.ai.manager.LoginManager;

/**
 * 用户、设备授权与支付接口。地址:系统属性 selviro.ai.user.url;已登录时带 token 头
 */
public class OriginalSoundApi {

    private static final String BASE_URL = "https://ai-user.service.example/";

    public static OriginalSoundService create() {
        // The interceptor reads the token and language on each request, so a service created
        // before login still sends the later token.
        return ApiClient.create(OriginalSoundService.class, "selviro.ai.user.url", BASE_URL,
                chain -> chain.proceed(chain.request().newBuilder()
                        .addHeader("token", LoginManager.getInstance().getUserToken())
                        .addHeader("lang", CommonApi.getLang())
                        .build()));
    }
}
