/*
 * Reply shape for the newest firmware of a product type: download address, md5 value, version,
 * size and release notes, all nullable.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * Newest firmware of a product type (firmware/upgrade/newest).
 */
class OtaHttpBean : BaseHttpBean() {
    var data: OtaBean? = null

    class OtaBean {
        var fileUrl: String? = null
        var md5: String? = null
        var version: String? = null
        var size: Long? = null
        var content: String? = null
    }
}
