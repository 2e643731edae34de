/*
 * Reply shape for the banner list: a nullable list of entries, each with an image address and the
 * address it links to.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * Banners of the device list (publicity/advertising/list).
 */
class BannerListBean : BaseHttpBean() {
    var data: List<BannerBean>? = null

    class BannerBean {
        var imageUrl: String? = null
        var linkUrl: String? = null
    }
}
