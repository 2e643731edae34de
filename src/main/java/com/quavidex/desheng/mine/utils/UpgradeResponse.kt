/*
 * Immutable holder for upgrade metadata and the APK download URL.
 */
package com.quavidex.desheng.mine.utils

data class UpgradeResponse(
    val id: Int?,
    val publishTime: String?,
    val name: String?,
    val version: String?,
    val downloadUrl: String,
    val updateMessage: String?
) {

}
