/*
 * Retrofit service for binding, switching and checking licenses and for fetching role categories;
 * create() adds a lang header to each request. bindLicense and switchLicense send the same seven
 * form fields to different paths, and checkMacActivation sends four of them.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.response.AIRolesCate;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.MultiLanguageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 授权与通用接口。地址:系统属性 selviro.ai.common.url
 */
public interface CommonApi {

    String BASE_URL = "https://ai-common.service.example/";

    static CommonApi create() {
        return ApiClient.create(CommonApi.class, "selviro.ai.common.url", BASE_URL,
                chain -> chain.proceed(chain.request().newBuilder().addHeader("lang", getLang()).build()));
    }

    /**
     * 当前界面语言,如 zh、en
     */
    static String getLang() {
        // Only the language part of the app locale is sent, so zh-CN and zh-TW both give zh.
        return MultiLanguageUtil.getAppLocale(ContextUtil.getAppContext()).getLanguage();
    }

    /**
     * Fields are sent form-urlencoded, and Retrofit leaves a null argument out of the body.
     */
    @FormUrlEncoded
    @POST("license/bind")
    Call<LicenseResponse> bindLicense(@Field("license") String license, @Field("bid") String bid, @Field("pid") String pid,
                                      @Field("mac") String mac, @Field("cid") String cid, @Field("devBid") String devBid, @Field("devPid") String devPid);

    @FormUrlEncoded
    @POST("license/switch")
    Call<LicenseResponse> switchLicense(@Field("license") String license, @Field("bid") String bid, @Field("pid") String pid,
                                        @Field("mac") String mac, @Field("cid") String cid, @Field("devBid") String devBid, @Field("devPid") String devPid);

    @FormUrlEncoded
    @POST("license/check")
    Call<LicenseResponse> checkMacActivation(@Field("mac") String mac, @Field("cid") String cid, @Field("bid") String bid, @Field("pid") String pid);

    /**
     * A plain GET whose list of categories comes wrapped in CommonResponse.
     */
    @GET("role/all")
    Call<CommonResponse<List<AIRolesCate>>> getAllRoles();
}
