/*
 * A BaseHttpBean with a nullable WxUserInfoBean payload, so it passes through CustomObserver's 401
 * check.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean

class WxLoginHttpBean : BaseHttpBean() {
    var data: WxUserInfoBean? = null
}
