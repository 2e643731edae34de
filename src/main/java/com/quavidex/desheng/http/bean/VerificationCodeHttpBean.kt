/*
 * A BaseHttpBean whose data field carries a nullable string payload.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

class VerificationCodeHttpBean : BaseHttpBean() {
    var data: String? = null
}
