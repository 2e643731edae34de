/*
 * Checks that the log-file screen lists and clears the local log file but never touches the remote
 * one. It empties the log directory, writes two files that differ only in the end of their names,
 * and reads what the screen shows through the RecyclerView's ListAdapter.currentList. Clearing
 * must delete the local file and drop it from the list, while the remote file stays on disk.
 */
package com.selviro.ai

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.ui.LogFileActivity
import com.selviro.ai.util.LogUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Log files (started directly): the remote log is kept out of the list and out of clearing. */
@RunWith(RobolectricTestRunner::class)
class AiLogFileTest {

    @Test
    fun listsAndClearsLocalLogsOnly() {
        val dir = File(LogUtil.getLogDir()).apply { mkdirs() }
        // Empties the directory first, so files left by earlier runs do not show in the list.
        dir.listFiles()?.forEach { it.delete() }
        val local = File(dir, "YS_APP_2026_01_01_test.txt").apply { writeText("local") }
        val remote = File(dir, "YS_APP_2026_01_01_remote.txt").apply { writeText("remote") }
        val act = Robolectric.buildActivity(LogFileActivity::class.java).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)!!
        // shown is a lambda, so each call reads the adapter's current list afresh; the cast
        // assumes the adapter is a ListAdapter of File.
        @Suppress("UNCHECKED_CAST")
        val shown = { (rv.adapter as ListAdapter<File, *>).currentList.map { it.name } }
        assertTrue(AppTestSupport.waitUntil { local.name in shown() })
        // Checked only after the local file has appeared, so the list has loaded by then.
        assertTrue(remote.name !in shown())
        pastDebounce() // past the button's tap debounce
        act.findViewById<android.view.View>(R.id.iv_clear)!!.performClick()
        // Waits for both: the file gone from disk and its name gone from the list.
        assertTrue(AppTestSupport.waitUntil { !local.exists() && local.name !in shown() })
        assertTrue(remote.exists())
    }
}
