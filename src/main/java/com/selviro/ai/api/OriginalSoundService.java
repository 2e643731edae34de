/*
 * Declares the Retrofit calls for account, profile, feedback, device authorization, payment and
 * trial endpoints. OriginalSoundApi.create() builds the implementation with the base URL and the
 * token and lang headers. Each method only returns an unexecuted Call, which the caller runs once
 * with execute or enqueue. Form endpoints send their @Field values as a URL-encoded body and GET
 * endpoints send @Query values in the URL. Retrofit drops any field or query whose value is null.
 * Paths have no leading slash, so they resolve under the base URL's path.
 */
package com.selviro.ai.api;

import com.google.gson.JsonObject;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.FreeTrialChargeResponse;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.data.response.SetInfo;
import com.selviro.ai.data.response.UploadFileResponse;
import com.selviro.ai.data.response.UserInfoResponse;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 用户、设备授权与支付接口
 */
public interface OriginalSoundService {

    /**
     * The language is sent twice: once as this lang form field and once as the lang header that
     * the interceptor takes from CommonApi.getLang().
     */
    @FormUrlEncoded
    @POST("user/sendVerifyCode")
    Call<CommonResponse<JsonObject>> sendVerifyCode(@Field("areaCode") String areaCode, @Field("userName") String userName,
                                                    @Field("vcodeType") String vcodeType, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("user/register")
    Call<CommonResponse<JsonObject>> registerUser(@Field("areaCode") String areaCode, @Field("userName") String userName,
                                                  @Field("vcode") String vcode, @Field("password") String password);

    /**
     * Password login. loginByVcode posts the same fields but sends vcode in place of password, and
     * both parse into LoginResponse.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> login(@Field("loginType") String loginType, @Field("areaCode") String areaCode,
                              @Field("userName") String userName, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/loginByVcode")
    Call<LoginResponse> loginByVcode(@Field("loginType") String loginType, @Field("areaCode") String areaCode,
                                     @Field("userName") String userName, @Field("vcode") String vcode);

    /**
     * No fields or query are sent, so the user is identified only through request headers such as
     * the token the interceptor adds. deleteUser works the same way.
     */
    @POST("user/logout")
    Call<CommonResponse<JsonObject>> logout();

    /**
     * password and surePassword are both sent as given; this interface does not compare them.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Call<CommonResponse<JsonObject>> resetPassword(@Field("areaCode") String areaCode, @Field("userName") String userName,
                                                   @Field("vcode") String vcode, @Field("password") String password,
                                                   @Field("surePassword") String surePassword);

    /**
     * A null uid drops the uid query parameter entirely instead of sending an empty one.
     */
    @GET("user/info")
    Call<UserInfoResponse> getUserInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("user/thirdLogin")
    Call<LoginResponse> thirdLogin(@Field("openId") String openId, @Field("fromType") String fromType,
                                   @Field("nickName") String nickName, @Field("iconUrl") String iconUrl);

    /**
     * The caller builds the whole part, including its form-data name and media type. This method
     * adds no other parts.
     */
    @Multipart
    @POST("file/uploadPic")
    Call<UploadFileResponse> uploadPic(@Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("user/editAvatar")
    Call<CommonResponse<JsonObject>> editAvatar(@Field("iconUrl") String iconUrl);

    @POST("user/delete")
    Call<CommonResponse<JsonObject>> deleteUser();

    @FormUrlEncoded
    @POST("user/editPassword")
    Call<CommonResponse<JsonObject>> editPassword(@Field("oldPassword") String oldPassword, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/editPhone")
    Call<CommonResponse<JsonObject>> editPhone(@Field("areaCode") String areaCode, @Field("phone") String phone, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("user/editEmail")
    Call<CommonResponse<JsonObject>> editEmail(@Field("areaCode") String areaCode, @Field("email") String email, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("user/editNickname")
    Call<CommonResponse<JsonObject>> editNickname(@Field("nickName") String nickName);

    @FormUrlEncoded
    @POST("user/editGender")
    Call<CommonResponse<JsonObject>> editUserGender(@Field("sex") String sex);

    @FormUrlEncoded
    @POST("user/editLocation")
    Call<CommonResponse<JsonObject>> editUserLocation(@Field("location") String location);

    @FormUrlEncoded
    @POST("user/editBirth")
    Call<CommonResponse<JsonObject>> editUserBirth(@Field("birth") String birth);

    /**
     * pics is a single String field, so any set of pictures has to be encoded into that one value
     * before the call.
     */
    @FormUrlEncoded
    @POST("feedback/submit")
    Call<CommonResponse<JsonObject>> submitFeedback(@Field("pics") String pics, @Field("type") String type, @Field("mac") String mac,
                                                    @Field("content") String content, @Field("contact") String contact);

    /**
     * Retrofit passes the full generic type to the converter, so data is parsed as a list of
     * AuthDeviceInfo.
     */
    @GET("device/authList")
    Call<CommonResponse<List<AuthDeviceInfo>>> getAuthDeviceList();

    @GET("pay/chargeList")
    Call<ChargeListResponse> getChargeList(@Query("bid") String bid, @Query("pid") String pid);

    @FormUrlEncoded
    @POST("pay/order")
    Call<CommonResponse<PayDataInfo>> getPayData(@Field("chargeId") String chargeId, @Field("payType") String payType,
                                                 @Field("bid") String bid, @Field("pid") String pid, @Field("mac") String mac,
                                                 @Field("deviceName") String deviceName, @Field("deviceType") String deviceType,
                                                 @Field("cid") String cid, @Field("devBid") String devBid, @Field("devPid") String devPid);

    @GET("pay/orderInfo")
    Call<CommonResponse<OrderInfo>> getOrderInfo(@Query("orderId") String orderId);

    @GET("set/info")
    Call<CommonResponse<SetInfo>> getSetInfo();

    @GET("trial/eligible")
    Call<FreeTrialChargeResponse> isUserEligibleForTrial(@Query("uid") String uid, @Query("mac") String mac);

    /**
     * The data type is List<Object>, so its elements are parsed into no particular model class.
     */
    @FormUrlEncoded
    @POST("trial/activate")
    Call<CommonResponse<List<Object>>> userTrialActivation(@Field("uid") String uid, @Field("chargeId") String chargeId,
                                                           @Field("packageName") String packageName, @Field("bid") String bid,
                                                           @Field("pid") String pid, @Field("mac") String mac,
                                                           @Field("deviceName") String deviceName, @Field("deviceType") String deviceType,
                                                           @Field("cid") String cid, @Field("devBid") String devBid, @Field("devPid") String devPid);
}
