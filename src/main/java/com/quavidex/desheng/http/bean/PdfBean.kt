/*
 * A BaseHttpBean whose nullable data lists entries that each carry one manual URL.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

class PdfBean : BaseHttpBean() {
    var data: List<DataDTO>? = null

    class DataDTO {
        var manualUrl: String? = null
    }
}
