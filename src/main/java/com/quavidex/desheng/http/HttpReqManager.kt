/*
 * Builds one shared Retrofit client and gives one method per backend call, each returning an
 * RxJava Observable. The OkHttp client adds the locally stored token as a header to base-URL
 * requests. Many methods copy their arguments into a HashMap, turn it into JSON with JSONObject
 * and post it as a RequestBody through the RequestServices proxy from getServices(). The upload
 * methods send a multipart part instead, and simple lookups pass their arguments straight through.
 * Every returned Observable both subscribes and delivers on the io scheduler. Suppressing
 * DEPRECATION_ERROR for the whole file lets calls to APIs marked with that level compile here.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.quavidex.desheng.http

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.HttpUrls.getBaseUrl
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
import com.selviro.ai.util.SpUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Construction runs initAPkUpdateRetrofit through init, so each instance builds its own OkHttp
 * client and Retrofit object; callers share one by going through the companion.
 */
class HttpReqManager {
    companion object {
        /**
         * lazy uses synchronized initialization by default, so the first access from any thread
         * creates the instance exactly once. The JvmName renames the generated getter to
         * instanceLazy so that on the JVM it does not clash with the explicit getInstance() below.
         */
        @get:JvmName("instanceLazy") val instance: HttpReqManager by lazy {
            HttpReqManager()
        }

        /**
         * Java-style accessor that returns the same lazily created object as instance.
         */
        fun getInstance(): HttpReqManager = instance
    }

    /**
     * Assigned in init before any public method can run, so getServices never reads it
     * uninitialized.
     */
    private lateinit var retrofit: Retrofit

    init {
        initAPkUpdateRetrofit()
    }

    /**
     * 请求头中附带本地保存的token（为空时不添加）
     */
    private class TokenHeaderInterceptor : Interceptor {
        /**
         * proceed can throw IOException on network failure; the annotation declares this for Java
         * callers, and the interceptor adds no handling of its own, so the error reaches the
         * Observable's onError.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Read fresh on every request rather than cached, so a token saved after login or
            // cleared after logout applies to the next call without rebuilding the client.
            val token = SpUtil.getInstance().getString("KEY_TOKEN", "")
            val response: Response
            // With an empty token no header is sent at all, rather than an empty "token" header.
            // Requests outside the base URL get no token header either.
            if (token.isEmpty() || !chain.request().url().toString().startsWith(getBaseUrl())) {
                response = chain.proceed(chain.request())
            } else {
                // newBuilder copies the original request, so URL, method and body are unchanged
                // and only the header is added; addHeader appends, so a token header already set
                // by the caller would be kept alongside this one.
                val headTokenRequest = chain.request().newBuilder().addHeader("token", token).build()
                response = chain.proceed(headTokenRequest)
            }
            return response
        }
    }

    private fun initAPkUpdateRetrofit() {
        val builder = OkHttpClient().newBuilder()
        // Connect and read timeouts are both 10 seconds; a connection that takes longer, or a read
        // that stalls longer, fails and is delivered as an error through the returned Observable.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        val interceptor = CLoggingInterceptor()
        // NONE level logs nothing, so request bodies, headers and query parameters stay out of the
        // log.
        interceptor.setLevel(CLoggingInterceptor.Level.NONE)
        // Interceptors run in the order added; the token interceptor is first so the logging
        // interceptor sees the request with the token header included.
        builder.addInterceptor(TokenHeaderInterceptor())
        builder.addInterceptor(interceptor)
        // Relative paths in RequestServices resolve against the base URL read once here. Gson maps
        // response JSON onto the bean classes, and the RxJava3 adapter lets the service methods
        // return Observables. Bodies built below are already RequestBody objects, which Retrofit
        // passes through without running Gson on them.
        retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(builder.build())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @return
     */
    fun getVerificationCode(phone: String): Observable<VerificationCodeHttpBean> {
        // subscribeOn places the network call on an io thread wherever the caller subscribes, and
        // observeOn keeps results there too, so UI code has to switch to the main thread itself;
        // every method below uses the same chain.
        return getServices().getVerificationCode(phone).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @return
     */
    fun verificationLogin(phone: String, code: String, codeId: String): Observable<BaseHttpBean2<String>> {
        val params = HashMap<String, Any>()
        params["code"] = code
        params["codeId"] = codeId
        params["phone"] = phone
        // JSONObject(params) turns the map into one flat JSON object, for example
        // {"code":"1234","codeId":"abc","phone":"..."}; HashMap gives no key order, and JSON
        // object keys need none.
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().verificationLogin(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 密码登录
     *
     * @param phone
     * @param pwd
     * @return
     */
    fun pwdLogin(phone: String, pwd: String): Observable<BaseHttpBean2<String>> {
        val params = HashMap<String, Any>()
        params["phone"] = phone
        params["pwd"] = pwd
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().pwdLogin(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 注册账号
     *
     * @param code
     * @param codeId
     * @param phone
     * @param secret
     * @return
     */
    fun register(code: String, codeId: String, phone: String, secret: String): Observable<BaseHttpBean> {
        val params = HashMap<String, Any>()
        params["code"] = code
        params["codeId"] = codeId
        params["phone"] = phone
        // The single secret fills both pwd and pwdConfirm, so the two fields always agree; any
        // check that the user typed the password twice has to happen before this call.
        params["pwd"] = secret
        params["pwdConfirm"] = secret
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().register(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 修改密码
     *
     * @param code
     * @param codeId
     * @param phone
     * @param secret
     * @return
     */
    fun pwdModify(code: String, codeId: String, phone: String, secret: String): Observable<BaseHttpBean2<String>> {
        // Same body shape as register, with secret sent as both pwd and pwdConfirm, but posted to
        // the pwdModify endpoint.
        val params = HashMap<String, Any>()
        params["code"] = code
        params["codeId"] = codeId
        params["phone"] = phone
        params["pwd"] = secret
        params["pwdConfirm"] = secret
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().pwdModify(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 微信登录
     *
     * @param code
     */
    fun wxLogin(code: String): Observable<WxLoginHttpBean> {
        return getServices().wxLogin(code).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 绑定微信
     *
     * @param code
     * @param codeId
     * @param phone
     * @param loginId
     * @return
     */
    fun wxBinding(code: String, codeId: String, phone: String, loginId: String): Observable<BaseHttpBean2<String>> {
        // Same four-field body as qqBinding; the two methods differ only in the service method
        // they call.
        val params = HashMap<String, Any>()
        params["code"] = code
        params["codeId"] = codeId
        params["phone"] = phone as Any
        params["loginId"] = loginId
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().wxBinding(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * qq登录
     *
     * @param accessToken
     * @return
     */
    fun qqLogin(accessToken: String): Observable<QqLoginHttpBean> {
        return getServices().qqLogin(accessToken).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 绑定qq
     *
     * @param code
     * @param codeId
     * @param phone
     * @param loginId
     * @return
     */
    fun qqBinding(code: String, codeId: String, phone: String, loginId: String): Observable<BaseHttpBean2<String>> {
        val params = HashMap<String, Any>()
        params["code"] = code
        params["codeId"] = codeId
        params["phone"] = phone as Any
        params["loginId"] = loginId
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().qqBinding(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 退出登录
     *
     * @return
     */
    fun logout(): Observable<BaseHttpBean> {
        return getServices().logout().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }


    /**
     * 注销账户
     */
    fun signOut(): Observable<BaseHttpBean> {
        return getServices().signOut().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 修改头像
     *
     * @param filePath
     * @return
     */
    fun updatePhoto(filePath: String): Observable<AvatarHttpBean> {
        // The path is not checked here; the file-backed RequestBody reads the file only when the
        // request body is written, so a missing or unreadable file surfaces as an error through
        // onError.
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The part is always labelled image/jpeg whatever the file holds, uses the form field name
        // "file", and carries the file's own name as its filename.
        val photo = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return getServices().updatePhoto(photo).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 上传反馈图片
     *
     * @param filePath
     * @return
     */
    fun updatePicFeedBack(filePath: String): Observable<AvatarHttpBean> {
        // Builds the multipart part exactly as updatePhoto does; only the endpoint differs.
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val photo = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return getServices().updatePicFeedback(photo).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取个人信息
     *
     * @return
     */
    fun getUserInfo(): Observable<UserInfoHttpBean> {
        return getServices().getUserDetail().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 修改头像
     *
     * @param avatar
     * @return
     */
    fun modifyAvatar(avatar: String): Observable<BaseHttpBean> {
        // Only the avatar field is sent, whereas modifyNickName also sends the user id; both post
        // to the same modifyUserDetail service method.
        val params = HashMap<String, Any>()
        params["avatar"] = avatar
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().modifyUserDetail(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 修改昵称
     *
     * @param nickName
     * @return
     */
    fun modifyNickName(nickName: String): Observable<BaseHttpBean> {
        val params = HashMap<String, Any>()
        params["nickName"] = nickName
        // The id is read from UserManager at call time and sent next to the new nickname.
        params["id"] = UserManager.getUserId()
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().modifyUserDetail(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取app升级信息
     *
     * @return
     */
    fun getAppUpdateInfo(): Observable<AppUpdateHttpBean> {
        // The platform argument is fixed to "Android", so callers cannot ask for another
        // platform's update record.
        return getServices().getAppUpdateInfo("Android").observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取首页广告
     */
    fun getBannerList(): Observable<BannerListBean> {
        return getServices().getBannerList().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取音乐列表
     *
     * @return
     */
    fun getWhiteNoiseList(): Observable<MusicListResponse> {
        // The map stays empty, so the request carries no extra parameters.
        val params = HashMap<String, Any>()
        return getServices().getWhiteNoiseList(params).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取设备列表
     *
     * @return
     */
    fun getDevList(): Observable<DeviceListHttpBean> {
        val params = HashMap<String, Any>()
        // pageSize Int.MAX_VALUE (2147483647) with pageNum 1 asks for every device in a single
        // page, so callers never need to page through the list.
        params["pageSize"] = Int.MAX_VALUE
        params["pageNum"] = 1
        return getServices().getDevList(params).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 添加设备
     *
     * @param mac
     * @param model
     * @param modelStr
     * @param name
     * @return
     */
    fun addDev(mac: String, model: Int, modelStr: String?, name: String): Observable<BaseHttpBean2<Int>> {
        val params = HashMap<String, Any>()
        params["deviceId"] = mac
        // The numeric model is sent as a string, for example 3 becomes "3". deviceTypeName is left
        // out of the JSON entirely when modelStr is null, since the map's value type is non-null.
        params["deviceType"] = model.toString()
        params["deviceName"] = name
        if (modelStr != null) params["deviceTypeName"] = modelStr
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().addDev(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 删除设备
     *
     * @param ids
     * @return
     */
    fun delDev(ids: String): Observable<BaseHttpBean> {
        // ids is sent as one string, so joining several ids is left to the caller.
        return getServices().delDev(ids).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 修改设备名称
     *
     * @param id
     * @return
     */
    fun modifyDev(name: String, id: Int): Observable<BaseHttpBean2<Int>> {
        val params = HashMap<String, Any>()
        params["deviceName"] = name
        // id stays a JSON number and deviceName a JSON string in the resulting body.
        params["id"] = id
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().modifyDev(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 添加当前用户使用时长
     * @param duration 时长
     * @return
     */
    fun addUserOnlineTime(duration: Int): Observable<BaseHttpBean2<Int>> {
        val params = HashMap<String, Any>()
        // duration is sent unchanged as a JSON number, together with the current user id from
        // UserManager.
        params["duration"] = duration
        params["id"] = UserManager.getUserId()
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().addUserOnlineTime(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取当前用户当日使用信息
     * @return
     */
    fun getTodayUserOnlineTime(): Observable<BaseHttpBean2<Int>> {
        return getServices().getTodayUserOnlineTime().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 反馈
     *
     * @param file
     * @param productModel
     * @param productType
     * @param questionType
     * @param questionContent
     * @return
     */
    fun feedback(file: String?, productModel: String, productType: String, questionType: String, questionContent: String, name: String, phone: String): Observable<BaseHttpBean> {
        val params = HashMap<String, Any>()
        // When file is null the key is omitted, so feedback without an image sends only the six
        // text fields.
        if (file != null) params["file"] = file
        params["productModel"] = productModel
        params["productType"] = productType
        params["questionContent"] = questionContent
        params["questionType"] = questionType
        params["name"] = name
        params["phone"] = phone
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().feedback(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    fun useAdd(): Observable<BaseHttpBean> {
        val params = HashMap<String, Any>()
        // platform is sent as the number 1 here and in downloadAdd; the two methods differ only in
        // the endpoint.
        params["platform"] = 1
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().useAdd(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    fun downloadAdd(): Observable<BaseHttpBean> {
        val params = HashMap<String, Any>()
        params["platform"] = 1
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().downloadAdd(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取OTA文件
     *
     * @param type
     * @return
     */
    fun otaNewest(type: String): Observable<OtaHttpBean> {
        return getServices().otaNewest(type).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 下載文件
     *
     * @param url
     * @return
     */
    fun downloadOtaFile(url: String): Observable<ResponseBody> {
        // The ResponseBody is returned raw for the caller to read; as with any OkHttp
        // ResponseBody, the caller must read and close it to free the connection.
        return getServices().downloadFile(url).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 微信openapi 获取token
     *
     * @return
     */
    fun wxGetAccessToken(appid: String, secret: String, code: String): Observable<WxAccessTokenBean> {
        val params = HashMap<String, String>()
        params["appid"] = appid
        params["secret"] = secret
        params["code"] = code
        // grant_type is fixed to authorization_code, so code must be the one-time authorization
        // code obtained from the WeChat login flow.
        params["grant_type"] = "authorization_code"
        // A full URL is passed, so this call goes to the WeChat endpoint instead of the base URL;
        // the token interceptor adds no local token header to it.
        return getServices().wxGetAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", params).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 保存消息
     *
     * @param title
     * @param content
     * @return
     */
    fun msgAdd(title: String, content: String): Observable<BaseHttpBean2<Int>> {
        val params = HashMap<String, Any>()
        // type and pushFlag are both fixed to 1 for every saved message; only title and content
        // come from the caller.
        params["type"] = 1
        params["title"] = title
        params["content"] = content
        params["pushFlag"] = 1
        val jsonObject = JSONObject(params)
        val jsonStr = jsonObject.toString()
        val body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonStr)
        return getServices().msgAdd(body).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 分页查看消息
     *
     * @param pageNum
     * @return
     */
    fun getMessages(pageNum: Int): Observable<MessageBean> {
        // The page size is fixed at 10 and the user id is read from UserManager at call time; only
        // the page number comes from the caller.
        return getServices().getMessages(UserManager.getUserId(), 10, pageNum).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取产品列表
     *
     * @return
     */
    fun getProductLists(): Observable<ProductListBean> {
        return getServices().getProductList().observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * 获取产品说明书PDF
     *
     * @param id
     * @return
     */
    fun getPdfUrl(id: String): Observable<PdfBean> {
        return getServices().getPdfUrl(id).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
    }

    /**
     * Retrofit.create builds a new service proxy on each call; Retrofit caches the parsed method
     * details, so repeated calls cost little beyond the proxy object.
     */
    private fun getServices(): RequestServices {
        return retrofit.create(RequestServices::class.java)
    }
}
