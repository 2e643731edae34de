package com.quavidex.desheng.wxapi.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat OAuth reply (sns/oauth2/access_token); errcode is set instead when the code is refused.
 */
class WxAccessTokenBean {
    @SerializedName("access_token")
    var accessToken: String? = null

    @SerializedName("expires_in")
    var expiresIn: Int? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null

    var openid: String? = null
    var scope: String? = null
    var unionid: String? = null
    var errcode: Int? = null
    var errmsg: String? = null
}
