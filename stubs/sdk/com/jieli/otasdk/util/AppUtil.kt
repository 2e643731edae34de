// Stand-in for JieLi's OTA demo app's util.AppUtil (com.jieli.otasdk, not a library).
package com.jieli.otasdk.util

import android.content.Context
import java.io.File

object AppUtil {

    /** Makes (if needed) the folder dir/sub under the app's external files dir (else its files dir); returns its path. */
    fun createDownloadFolderFilePath(context: Context, dir: String, sub: String): String {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val folder = File(File(base, dir), sub)
        folder.mkdirs()
        return folder.path
    }
}
