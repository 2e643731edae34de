/*
 * Two compile-time string constants exposed through the companion object.
 */
package com.quavidex.desheng.qqapi

class ConstantQq {
    companion object {
        const val APP_ID = "YOUR_QQ_APP_ID"
        const val APP_AUTHORITIES = "com.tencent.sample.fileprovider"
    }
}
