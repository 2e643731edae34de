/*
 * Reply shape for one page of messages, where each entry has a title, content, time, a type and an
 * optional link.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * One page of the user's messages (message/message/list).
 */
class MessageBean : BaseHttpBean() {
    var data: List<DataDTO>? = null

    class DataDTO {
        var title: String? = null
        var content: String? = null
        var createTime: String? = null
        /**
         * Unlike the other fields it is not nullable and starts at 0.
         */
        var type: Int = 0
        var linkFlag: Int? = null
        var linkUrl: String? = null
    }
}
