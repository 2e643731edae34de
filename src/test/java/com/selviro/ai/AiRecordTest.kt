/*
 * Stores a record through DatabaseManager, opens RecordSummaryActivity with its id, and checks the
 * title and the transcript rows. Asking for a summary must fill tv_summary and write the same text
 * back to the record's summaryData. The database answers through callbacks, so the insert is
 * awaited by polling a captured id, and readUntil reads the record again until the condition
 * holds.
 */
package com.selviro.ai

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.data.RecordPartListItem
import com.selviro.ai.database.entity.RecordInfoEntity
import com.selviro.ai.manager.DatabaseManager
import com.selviro.ai.ui.RecordSummaryActivity
import com.selviro.ai.util.GsonUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A saved record (Room, put there by the test's own call) opens in its summary screen and gets a summary. */
@RunWith(RobolectricTestRunner::class)
class AiRecordTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun savedRecordIsSummarised() {
        AppTestSupport.ai
        // The same text is stored as textData and as the single part inside listData.
        val text = "The meeting agreed to ship the earbuds firmware on Friday. Testing starts Monday."
        val record = RecordInfoEntity().apply {
            title = "Weekly meeting"
            lang = "en"
            textData = text
            // listData holds the parts as JSON: here a list of one RecordPartListItem built from
            // "1", the text and 0L.
            listData = GsonUtil.toJson(listOf(RecordPartListItem("1", text, 0L)))
            addTime = System.currentTimeMillis()
        }
        // -1 means the insert has not answered yet; the wait needs a positive row id.
        var id = -1L
        DatabaseManager.getInstance().addRecordInfo(record) { id = it }
        assertTrue(AppTestSupport.waitUntil { id > 0 })

        val intent = Intent(RuntimeEnvironment.getApplication(), RecordSummaryActivity::class.java).putExtra("id", id)
        val act = Robolectric.buildActivity(RecordSummaryActivity::class.java, intent).setup().get()
        val title = act.findViewById<TextView>(R.id.tv_title)!!
        assertTrue(AppTestSupport.waitUntil { title.text.toString() == "Weekly meeting" })
        val transcript = act.findViewById<RecyclerView>(R.id.rv_content)!! // the Original tab's rows show
        // The first row must be laid out with a height, not only attached.
        assertTrue(AppTestSupport.waitUntil { transcript.childCount > 0 && transcript.getChildAt(0).height > 0 })
        pastDebounce() // past the tab's tap debounce
        act.findViewById<TextView>(R.id.tv_text_summary)!!.performClick()
        val summary = act.findViewById<TextView>(R.id.tv_summary)!!
        // The summary arrives asynchronously; up to 15 s are allowed.
        assertTrue(AppTestSupport.waitUntil(15000) { summary.text.isNotEmpty() })
        // readUntil is given a reader that fetches the record through the callback, and it passes
        // once summaryData equals the text shown.
        assertTrue(readUntil({ answer -> DatabaseManager.getInstance().getRecordInfo(id) { answer(it) } }) { it.summaryData == summary.text.toString() })
    }
}
