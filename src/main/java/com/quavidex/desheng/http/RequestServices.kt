/*
 * Declares the Retrofit endpoints the app calls, and each one returns an RxJava Observable of a
 * response bean that callers subscribe to, for example with CustomObserver. Relative paths resolve
 * against the base URL of the Retrofit instance that creates this interface. wxGetAccessToken,
 * wxGetUserInfo and downloadFile instead take a full address through @Url. JSON bodies arrive as
 * prebuilt RequestBody objects, with the content type fixed by @Headers, and the two multipart
 * uploads send a single file part.
 */
package com.quavidex.desheng.http

import com.quavidex.desheng.http.bean.AppUpdateHttpBean
import com.quavidex.desheng.http.bean.AvatarHttpBean
import com.quavidex.desheng.http.bean.BannerListBean
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.http.bean.DeviceListHttpBean
import com.quavidex.desheng.http.bean.MessageBean
import com.quavidex.desheng.http.bean.MusicListResponse
import com.quavidex.desheng.http.bean.OtaHttpBean
import com.quavidex.desheng.http.bean.PdfBean
import com.quavidex.desheng.http.bean.ProductListBean
import com.quavidex.desheng.http.bean.QqLoginHttpBean
import com.quavidex.desheng.http.bean.UserInfoHttpBean
import com.quavidex.desheng.http.bean.VerificationCodeHttpBean
import com.quavidex.desheng.http.bean.WxLoginHttpBean
import com.quavidex.desheng.wxapi.bean.WxAccessTokenBean
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface RequestServices {
    //register with phone
    @Headers("Content-Type: application/json")
    @POST("register/phone")
    fun register(@Body body: RequestBody): Observable<BaseHttpBean>

    //通过验证码登录、注册
    @Headers("Content-Type: application/json")
    @POST("login/sms")
    fun verificationLogin(@Body body: RequestBody): Observable<BaseHttpBean2<String>>

    //密码登录
    @Headers("Content-Type: application/json")
    @POST("login/pwd")
    fun pwdLogin(@Body body: RequestBody): Observable<BaseHttpBean2<String>>

    //获取用户信息
    @GET("user/detail")
    fun getUserDetail(): Observable<UserInfoHttpBean>

    //更新用户信息
    @Headers("Content-Type: application/json")
    @POST("user/update")
    fun modifyUserDetail(@Body body: RequestBody): Observable<BaseHttpBean>

    //获取验证码
    @GET("sms/code")
    fun getVerificationCode(@Query("phone") phone: String): Observable<VerificationCodeHttpBean>

    //user logout
    @GET("login/logout")
    fun logout(): Observable<BaseHttpBean>

    //user sign out
    @GET("register/remove")
    fun signOut(): Observable<BaseHttpBean>

    //上传用户头像
    @Multipart
    @POST("file/oss/upload/avatar")
    fun updatePhoto(@Part file: MultipartBody.Part): Observable<AvatarHttpBean>

    //上传反馈图片
    @Multipart
    @POST("file/oss/upload/feedback")
    fun updatePicFeedback(@Part file: MultipartBody.Part): Observable<AvatarHttpBean>

    //忘记密码重置密码
    @Headers("Content-Type: application/json")
    @POST("register/pwd/change")
    fun pwdModify(@Body body: RequestBody): Observable<BaseHttpBean2<String>>

    //wx登录
    @GET("login/wechat")
    fun wxLogin(@Query("code") code: String): Observable<WxLoginHttpBean>

    //微信绑定第三方账号
    @Headers("Content-Type: application/json")
    @POST("login/wechat/bind/phone")
    fun wxBinding(@Body body: RequestBody): Observable<BaseHttpBean2<String>>

    //wx查询uid
    @GET
    fun wxGetAccessToken(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Observable<WxAccessTokenBean>

    //wx获取用户信息
    @GET
    fun wxGetUserInfo(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Observable<WxUserInfoBean>

    //QQ登录
    @GET("login/qq/accessToken")
    fun qqLogin(@Query("accessToken") code: String): Observable<QqLoginHttpBean>

    //QQ绑定第三方账号
    @Headers("Content-Type: application/json")
    @POST("login/qq/bind/phone")
    fun qqBinding(@Body body: RequestBody): Observable<BaseHttpBean2<String>>

    //添加使用时间
    @Headers("Content-Type: application/json")
    @POST("times")
    fun useAdd(@Body body: RequestBody): Observable<BaseHttpBean>

    //获取设备使用历史记录
    @GET("device/list")
    fun getDevList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<DeviceListHttpBean>

    //删除设备
    @DELETE("device/{ids}")
    fun delDev(@Path("ids") ids: String): Observable<BaseHttpBean>

    //添加设备
    @Headers("Content-Type: application/json")
    @POST("device/upsert")
    fun addDev(@Body body: RequestBody): Observable<BaseHttpBean2<Int>>

    //获取消息列表
    @GET("message/message/list")
    fun getMessages(
        @Query("userId") userId: Long,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int
    ): Observable<MessageBean>

    //更新设备
    @Headers("Content-Type: application/json")
    @PUT("device")
    fun modifyDev(@Body body: RequestBody): Observable<BaseHttpBean2<Int>>

    //添加消息
    @Headers("Content-Type: application/json")
    @POST("message/message")
    fun msgAdd(@Body body: RequestBody): Observable<BaseHttpBean2<Int>>

    /*
    * 获取白噪音列表
    *
    * */
    @Headers("Content-Type: application/json")
    @POST("common/getMusicList")
    fun getWhiteNoiseList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<MusicListResponse>

    //获取新固件信息
    @GET("firmware/upgrade/newest")
    fun otaNewest(@Query("type") type: String): Observable<OtaHttpBean>

    //反馈
    @Headers("Content-Type: application/json")
    @POST("feedback/feedback")
    fun feedback(@Body body: RequestBody): Observable<BaseHttpBean>

    //获取最新apk版本信息
    @GET("app/upgrade/newest")
    fun getAppUpdateInfo(@Query("platform") platform: String): Observable<AppUpdateHttpBean>

    //获取广告轮播条
    @GET("publicity/advertising/list")
    fun getBannerList(): Observable<BannerListBean>

    //获取产品列表
    @GET("publicity/product/my/list")
    fun getProductList(): Observable<ProductListBean>

    //下载文件
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    //记录应用下载
    @Headers("Content-Type: application/json")
    @POST("app/download")
    fun downloadAdd(@Body body: RequestBody): Observable<BaseHttpBean>

    //获取说明书
    @GET("product/manual/list")
    fun getPdfUrl(@Query("productId") id: String): Observable<PdfBean>

    //添加在线用户时长
    @Headers("Content-Type: application/json")
    @POST("online")
    fun addUserOnlineTime(@Body body: RequestBody): Observable<BaseHttpBean2<Int>>

    //获取今日在线用户时长
    @GET("online/count")
    fun getTodayUserOnlineTime(): Observable<BaseHttpBean2<Int>>
}
