package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * An uploaded picture (file/oss/upload/...): where it is stored.
 */
class AvatarHttpBean : BaseHttpBean() {
    /**
     * Null when the reply carries no data; url may be null too.
     */
    var data: DataDTO? = null

    class DataDTO {
        var url: String? = null
    }
}
