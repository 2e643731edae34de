/*
 * Runs CallTranslationActivity end to end against the test's own CallDevice, which implements
 * ICallTransDevice. The device is registered on the AiOpenInterface singleton before the screen is
 * built and cleared after each test. It answers start and stop through the state listener the app
 * sets and feeds coded frames of a synthetic tone as the other party's voice. It also counts the
 * speech bytes the app sends back into the call. The session is then ended, named and saved, and
 * the record is followed into the list screen and its summary, where the lines the view model
 * showed must appear.
 */
package com.selviro.ai

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galvozo.abaudiotool.AudioTool
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.constant.Role
import com.selviro.ai.constant.State
import com.selviro.ai.data.CallTransInfoListItem
import com.selviro.ai.data.StateInfo
import com.selviro.ai.manager.DatabaseManager
import com.selviro.ai.openinterface.ICallTransDevice
import com.selviro.ai.ui.CallTransInfoListActivity
import com.selviro.ai.ui.CallTransSummaryActivity
import com.selviro.ai.ui.CallTranslationActivity
import com.selviro.ai.viewmodel.CallTransViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlin.math.sin

/** Call translation (nothing launches it: started directly), with the host's call device set by the test's own call; saved, listed and opened. */
@RunWith(RobolectricTestRunner::class)
class AiCallTranslationTest {

    /** The earbuds in a phone call: the other party's voice arrives as coded stereo frames (left), the translation goes back. */
    private class CallDevice : ICallTransDevice {
        @Volatile var calling = false
        @Volatile var state: ICallTransDevice.IDataCallback<StateInfo>? = null
        @Volatile var audio: ICallTransDevice.IDataCallback<ByteArray>? = null
        val sent = AtomicInteger() // bytes of speech sent into the call, the app's filler frames left out
        /**
         * Start and stop answer at once through the registered state listener; the !! throws if
         * the app has not set one yet.
         */
        override fun startCallTrans() = state!!.onResult(StateInfo(State.RUNNING))
        override fun stopCallTrans() = state!!.onResult(StateInfo(State.STOPPED))
        override fun sendCallData(data: ByteArray): Boolean {
            if (data[0] != 0xBC.toByte()) sent.addAndGet(data.size)
            return true
        }
        override fun isCalling() = calling
        override fun setStateListener(listener: ICallTransDevice.IDataCallback<StateInfo>) { state = listener }
        override fun setCallDataListener(listener: ICallTransDevice.IDataCallback<ByteArray>) { audio = listener }
        override fun uiPause() {}
        override fun uiResume() {}
        override fun onClean() {}

        /** The other party says [voicedMs] of a tone, then 1.5 s of silence, in 100 ms packets at 8x real time. */
        fun otherSays(voicedMs: Int) = thread {
            val codec = AudioTool.createEncoder(16000, 2, 16000, 2051)
            // For 1200 ms voiced this sends (1200 + 1500) / 100 = 27 packets.
            for (p in 0 until (voicedMs + 1500) / 100) {
                // A packet is one leading byte, left zero, followed by five 80-byte coded frames.
                val packet = ByteArray(1 + 5 * 80)
                for (f in 0 until 5) {
                    // The 640 shorts are 320 interleaved stereo pairs, 20 ms at 16 kHz. k indexes
                    // pairs across the whole call, so the left channel is voiced while k <
                    // voicedMs × 16, which is 19200 for 1200 ms.
                    val pcm = ShortArray(640) { i ->
                        val k = (p * 5 + f) * 320 + i / 2
                        // The left channel carries a 200 Hz sine at amplitude 8000; the right
                        // channel and the silence are zero.
                        if (i % 2 == 0 && k < voicedMs * 16) (8000 * sin(2 * Math.PI * 200 * k / 16000)).toInt().toShort() else 0
                    }
                    val frame = ByteArray(80)
                    AudioTool.encode(codec, pcm, 320, frame)
                    frame.copyInto(packet, 1 + f * 80)
                }
                // Each packet goes to the listener the app set, so the screen must have registered
                // it before this runs.
                audio!!.onResult(packet)
                Thread.sleep(12)
            }
        }
    }

    /**
     * Clearing the singleton's device keeps this test's CallDevice from reaching later tests.
     */
    @After
    fun noDevice() = AiOpenInterface.getInstance().setCallTransDeviceImpl(null)

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun otherPartyTranslatedIntoTheCallAfterNoCallRefused() {
        FeatureAi.getInstance().initSDK("13510000006")
        val device = CallDevice()
        AiOpenInterface.getInstance().setCallTransDeviceImpl(device)
        val act = Robolectric.buildActivity(CallTranslationActivity::class.java).setup().get()
        val start = act.findViewById<View>(R.id.iv_record_start)!!
        pastDebounce()
        start.performClick() // no call yet
        // While isCalling is false, start is refused with the first-call tip.
        assertEquals(act.getString(R.string.ai_call_first_tip), shownMessage(act))

        device.calling = true
        pastDebounce()
        start.performClick()
        val vm = ViewModelProvider(act)[CallTransViewModel::class.java]
        // Audio is fed only once the view model reports recognition running.
        assertTrue(AppTestSupport.waitUntil { vm.isRTASRRunning })
        device.otherSays(1200)
        // Waits up to 10 s for a Role.B line that has both source and translation, and for some
        // speech to have been sent back into the call.
        assertTrue(AppTestSupport.waitUntil(10000) {
            vm.chatListLiveData.value.orEmpty().any { it.role == Role.B && it.src.isNotEmpty() && it.trans.isNotEmpty() } &&
                device.sent.get() > 0
        })
        val conversation = act.findViewById<RecyclerView>(R.id.rv_content)!! // the conversation's rows show
        // A first row with non-zero height shows the list was laid out on the fixed-size screen.
        assertTrue(AppTestSupport.waitUntil { conversation.childCount > 0 && conversation.getChildAt(0).height > 0 })

        pastDebounce()
        act.findViewById<View>(R.id.lav_record_end)!!.performClick() // translation ends: it is saved under a name (Room)
        val name = shownDialog(act)
        name.findViewById<EditText>(R.id.tv_msg)!!.setText("Client call")
        // Confirming the name starts the save.
        name.findViewById<View>(R.id.tv_ok)!!.performClick()
        // the call's audio is encoded first, then the record is stored
        assertTrue(readUntil({ answer -> DatabaseManager.getInstance().getCallTransInfoListDesc { answer(it) } }) { all -> all.any { it.title == "Client call" } })
        pastDebounce()
        act.findViewById<View>(R.id.iv_list)!!.performClick()
        val list = AppTestSupport.open(CallTransInfoListActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val shown = list.findViewById<RecyclerView>(R.id.rv_content)!!.adapter as ListAdapter<CallTransInfoListItem, *>
        assertTrue(AppTestSupport.waitUntil { shown.currentList.any { it.title == "Client call" } })

        // the saved call opens in its summary, with the lines the call showed
        val said = vm.chatListLiveData.value!!.first { it.src.isNotEmpty() && it.trans.isNotEmpty() }
        val rows = list.findViewById<RecyclerView>(R.id.rv_content)!!
        // row() searches the attached children again on each call, because rows are bound
        // asynchronously.
        fun row() = rows.children.firstOrNull { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() == "Client call" }
        assertTrue(AppTestSupport.waitUntil { row() != null })
        row()!!.performClick()
        val summary = AppTestSupport.open(CallTransSummaryActivity::class.java)
        val lines = summary.findViewById<RecyclerView>(R.id.rv_content)!!
        assertTrue(AppTestSupport.waitUntil {
            lines.children.any {
                it.findViewById<TextView>(R.id.tv_src)!!.text.toString() == said.src && it.findViewById<TextView>(R.id.tv_trans)!!.text.toString() == said.trans
            }
        })
    }
}
