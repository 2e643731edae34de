package com.quavidex.desheng.http.bean

import com.quavidex.desheng.account.bean.UserInfo
import com.quavidex.desheng.http.BaseHttpBean

/**
 * The signed-in user's details (user/detail).
 */
class UserInfoHttpBean : BaseHttpBean() {
    /**
     * Null when the reply carries no user, so callers must check it.
     */
    var data: UserInfo? = null
}
