/*
 * Walks the recording flow from the record list. It picks the first language to start
 * RecordActivity, starts recording, cancels the leave prompt, and tries to save, getting
 * record_too_short. Then Mic speaks, the user saves under a name, and the id in the started
 * summary intent is followed to the stored entity and back into a freshly built list. The stored
 * text must contain every part the view model collected, and the audio file must be non-empty.
 */
package com.selviro.ai

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.data.AudioRecordListItem
import com.selviro.ai.database.entity.RecordInfoEntity
import com.selviro.ai.manager.DatabaseManager
import com.selviro.ai.ui.RecordActivity
import com.selviro.ai.ui.RecordListActivity
import com.selviro.ai.ui.RecordSummaryActivity
import com.selviro.ai.viewmodel.RecordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Recording behind the gate (list started directly): record, save under a name, find it in the list (Room). */
@RunWith(RobolectricTestRunner::class)
class AiRecordingTest {

    @Test
    fun recordSavedAndListedAfterTooShortRefused() {
        FeatureAi.getInstance().initSDK("13510000003")
        // Mic.speak is called with 0 here, and with 1500 only after the too-short case below.
        Mic.speak(0)
        val list = Robolectric.buildActivity(RecordListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tv_start_record)!!.performClick()
        val langs = shownDialog(list)
        // Picks the first language row, then confirms with OK.
        langs.findViewById<RecyclerView>(R.id.rv_content)!!.getChildAt(0).performClick()
        langs.findViewById<View>(R.id.tv_ok)!!.performClick()
        val rec = AppTestSupport.open(RecordActivity::class.java)

        pastDebounce()
        // Taps iv_control to start the recording.
        rec.findViewById<View>(R.id.iv_control)!!.performClick()
        pastDebounce()
        backAsks(rec) // leaving is asked first, and the user stays
        // Cancel keeps the user on the recording screen.
        shownDialog(rec).findViewById<View>(R.id.tv_cancel)!!.performClick()
        pastDebounce()
        val save = rec.findViewById<View>(R.id.ll_save)!!
        save.performClick() // nothing heard yet
        assertEquals(rec.getString(R.string.record_too_short), shownMessage(rec))
        shownDialog(rec).findViewById<View>(R.id.tv_ok)!!.performClick()
        assertFalse(rec.isFinishing) // the notice only closes

        Mic.speak(1500)
        val vm = ViewModelProvider(rec)[RecordViewModel::class.java]
        // Waits up to 10 s for at least one recognised part.
        assertTrue(AppTestSupport.waitUntil(10000) { !vm.recordPartListLiveData.value.isNullOrEmpty() })
        // The parts are joined with no separator; the saved textData must contain this exact
        // string.
        val heard = vm.recordPartListLiveData.value!!.joinToString("") { it.data }
        pastDebounce()
        save.performClick()
        val name = shownDialog(rec)
        // The naming dialog uses tv_msg as its text field; the name typed is checked in the list
        // at the end.
        name.findViewById<EditText>(R.id.tv_msg)!!.setText("Standup")
        name.findViewById<View>(R.id.tv_ok)!!.performClick()
        // The record id travels in the started RecordSummaryActivity's extras; the default -1
        // would find no record.
        val id = AppTestSupport.started(RecordSummaryActivity::class.java).getLongExtra("id", -1)

        var saved: RecordInfoEntity? = null
        // The entity comes back through a callback, so the test waits until saved is set.
        DatabaseManager.getInstance().getRecordInfo(id) { saved = it }
        assertTrue(AppTestSupport.waitUntil { saved != null })
        // A file length above 0 shows that the audio was written.
        assertTrue(saved!!.textData.contains(heard) && File(saved!!.filePath).length() > 0)
        // A new list activity, so the rows are loaded from the database again.
        val again = Robolectric.buildActivity(RecordListActivity::class.java).setup().get()
        @Suppress("UNCHECKED_CAST")
        val shown = (again.findViewById<RecyclerView>(R.id.rv_content)!!.adapter as ListAdapter<AudioRecordListItem, *>)
        assertTrue(AppTestSupport.waitUntil { shown.currentList.any { it.id == id && it.title == "Standup" } })
    }
}
