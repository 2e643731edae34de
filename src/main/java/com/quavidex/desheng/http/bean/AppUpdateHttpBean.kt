/*
 * Reply shape for the newest app release: the base reply fields plus a nullable data object
 * holding the release's version, download address and notes.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * Newest app release for a platform (app/upgrade/newest).
 */
class AppUpdateHttpBean : BaseHttpBean() {
    var data: AppUpdateInfo? = null

    class AppUpdateInfo {
        var id: Int? = null
        var createTime: String? = null
        var version: String? = null
        var fileUrl: String? = null
        var content: String? = null
    }
}
