/*
 * Keeps the signed-in identity across three stores. SpUtils holds the numeric user id, MMKV holds
 * the parcelable profiles under fixed keys, and SpUtil holds the token. The properties below call
 * the getters each time, so every access reads storage again and nothing is cached here.
 */
package com.quavidex.desheng.account.utils

import com.quavidex.desheng.account.bean.UserInfo
import com.quavidex.desheng.main.utils.SpUtils
import com.quavidex.desheng.wxapi.bean.QqUserInfoBean
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean
import com.tencent.mmkv.MMKV
import com.selviro.ai.util.SpUtil

object UserManager {
    /**
     * The JVM names of these properties are changed so their getters do not clash with the
     * explicit functions of the same name.
     */
    val userId: Long @JvmName("userIdProperty") get() = getUserId()
    val userInfo: UserInfo? @JvmName("userInfoProperty") get() = getUserInfo()
    val wxInfo: WxUserInfoBean? @JvmName("wxInfoProperty") get() = getWxInfo()
    val qqInfo: QqUserInfoBean? @JvmName("qqInfoProperty") get() = getQqInfo()

    fun getUserId(): Long {
        // A stored id counts only when it is positive. Otherwise the saved UserInfo id is used, or
        // -1 when no profile exists.
        if (SpUtils.getInstance().getLong("userId", -1) > 0) {
            return SpUtils.getInstance().getLong("userId", -1)
        }
        val extraUserId=getUserInfo()?.id?:-1
        return extraUserId
    }

    /**
     * 当前的登录状态
     * 模式  0：手机号邮箱 1：微信 2：Qq 3：游客模式
     */
    fun loginState(): Int {
        // The order of checks sets the priority. A stored phone or email profile gives 0 even if
        // WeChat or QQ data is also saved.
        if (getUserInfo() != null) return 0
        if (getWxInfo() != null) return 1
        if (getQqInfo() != null) return 2
        return 3
    }


    fun getUserInfo(): UserInfo? {
        return MMKV.defaultMMKV().decodeParcelable(
            "EXTRA_USER_INFO",
            UserInfo::class.java,
            null
        )
    }

    /**
     * Only the profile is removed here. A positive id saved with savaUserId still makes getUserId
     * return it.
     */
    fun clearUserInfo() {
        MMKV.defaultMMKV().remove("EXTRA_USER_INFO")
    }

    fun saveUserInfo(userInfo: UserInfo) {
        MMKV.defaultMMKV().encode("EXTRA_USER_INFO", userInfo)
    }

    fun savaUserId(userId: Long) {
        SpUtils.getInstance().putLong("userId", userId)
    }


    fun getWxInfo(): WxUserInfoBean? {
        return MMKV.defaultMMKV().decodeParcelable(
            "EXTRA_WX_INFO",
            WxUserInfoBean::class.java,
            null
        )
    }

    fun saveWxInfo(wxInfo: WxUserInfoBean) {
        MMKV.defaultMMKV().encode("EXTRA_WX_INFO", wxInfo)
    }

    fun getQqInfo(): QqUserInfoBean? {
        return MMKV.defaultMMKV().decodeParcelable(
            "EXTRA_QQ_INFO",
            QqUserInfoBean::class.java,
            null
        )
    }

    fun saveQqInfo(qqInfo: QqUserInfoBean) {
        MMKV.defaultMMKV().encode("EXTRA_QQ_INFO", qqInfo)
    }

    /**
     * Both conditions are needed: a non-blank token and an id above 0. The id may come from
     * SpUtils or from the saved profile.
     */
    fun isLogin():Boolean{
        val token=SpUtil.getInstance().getString( "KEY_TOKEN", "");
        if (token.isNullOrBlank() || getUserId()<=0L) return false;
        return true;
    }
}
