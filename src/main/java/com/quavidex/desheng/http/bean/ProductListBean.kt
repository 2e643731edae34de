package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * The products shown to the user (publicity/product/my/list).
 */
class ProductListBean : BaseHttpBean() {
    /**
     * Null when the reply carries no list; id and title may be null.
     */
    var data: List<DataDTO>? = null

    class DataDTO {
        var id: Int? = null
        var title: String? = null
    }
}
