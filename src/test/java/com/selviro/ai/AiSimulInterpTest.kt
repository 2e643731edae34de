/*
 * Runs simultaneous interpretation end to end: the microphone gives 1.2 s of tone, the screen's
 * buttons start, stop and save the recording, and the saved record is opened from the list and
 * checked. The test polls the view model's list, first for a translated line and then for the save
 * emptying it; the Speaker rule fails afterwards if the microphone is still being read.
 */
package com.selviro.ai

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.ui.SimulInterpActivity
import com.selviro.ai.ui.SimulInterpListActivity
import com.selviro.ai.ui.SimulInterpShowActivity
import com.selviro.ai.viewmodel.SimulInterpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Simultaneous interpretation behind the gate (started directly): heard, translated and spoken, saved, listed and shown. */
@RunWith(RobolectricTestRunner::class)
class AiSimulInterpTest {
    @get:Rule
    val speaker = Speaker()

    @Test
    fun interpretationSavedListedAndShown() {
        FeatureAi.getInstance().initSDK("13510000007")
        // Set before the screen is built, so the recording's first read already gets the tone.
        Mic.speak(1200)
        val act = Robolectric.buildActivity(SimulInterpActivity::class.java).setup().get()
        val vm = ViewModelProvider(act)[SimulInterpViewModel::class.java]
        // Moves the clock past the tap debounce; otherwise the start tap, right after the screen's
        // creation, is ignored.
        pastDebounce()
        act.findViewById<View>(R.id.iv_record_start)!!.performClick()
        assertTrue(AppTestSupport.waitUntil(10000) {
            vm.simulInterpListLiveData.value.orEmpty().any { it.src.isNotEmpty() && it.tran.isNotEmpty() } && speaker.played > 0
        })
        // Kept here because saving empties the list.
        val heard = vm.simulInterpListLiveData.value!!.first { it.tran.isNotEmpty() }

        pastDebounce()
        act.findViewById<View>(R.id.lav_record_end)!!.performClick()
        // The save follows only once recognition has stopped.
        assertTrue(AppTestSupport.waitUntil { !vm.isRTASRRunning })
        pastDebounce()
        act.findViewById<View>(R.id.iv_save)!!.performClick()
        assertTrue(AppTestSupport.waitUntil { vm.simulInterpListLiveData.value.isNullOrEmpty() }) // saved (Room): the screen starts afresh

        act.findViewById<View>(R.id.iv_list)!!.performClick()
        val list = AppTestSupport.open(SimulInterpListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv_content)!!
        assertTrue(AppTestSupport.waitUntil { rv.getChildAt(0) != null })
        rv.getChildAt(0).performClick()
        val show = AppTestSupport.open(SimulInterpShowActivity::class.java)
        val lines = show.findViewById<RecyclerView>(R.id.rv_content)!!
        assertTrue(AppTestSupport.waitUntil { lines.getChildAt(0) != null })
        // The show screen's first row must match the first translated line that was heard.
        assertEquals(heard.src, lines.getChildAt(0).findViewById<TextView>(R.id.tv_src)!!.text.toString())
        assertEquals(heard.tran, lines.getChildAt(0).findViewById<TextView>(R.id.tv_trans)!!.text.toString())
    }
}
