/*
 * A BaseHttpBean with a nullable QqUserInfoBean payload, so it passes through CustomObserver's 401
 * check.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.wxapi.bean.QqUserInfoBean

class QqLoginHttpBean : BaseHttpBean() {
    var data: QqUserInfoBean? = null
}
