package com.selviro.ai

import android.content.ComponentName
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.service.AudioRecordService
import com.selviro.ai.ui.AIChatActivity
import com.selviro.ai.ui.AIChatCallActivity
import com.selviro.ai.viewmodel.AIChatCallViewModel
import com.selviro.ai.viewmodel.AIChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Voice in the AI chat and the AI voice call, behind the gate: started directly, the SDK initialised by the test. */
@RunWith(RobolectricTestRunner::class)
class AiVoiceTest {
    @get:Rule
    val speaker = Speaker()

    @Before
    fun sdk() {
        FeatureAi.getInstance().initSDK("13510000001")
    }

    @Test
    fun spokenQuestionIsAnsweredAndSpoken() {
        Mic.speak(1500)
        val act = Robolectric.buildActivity(AIChatActivity::class.java).setup().get()
        pastDebounce()
        act.findViewById<android.view.View>(R.id.iv_listen)!!.performClick()
        val vm = ViewModelProvider(act)[AIChatViewModel::class.java]
        assertTrue(AppTestSupport.waitUntil(10000) {
            // Only an ASR result in state 2 counts as heard. Its text must match a role-0 message
            // in the list.
            val heard = vm.asrDataLiveData.value?.takeIf { it.state == 2 }?.text
            val spoken = vm.aiChatListItemPlayStateChangeLiveData.value // the answer the screen read out
            // The message read out must be role 1 and not empty, and some audio must have been
            // played.
            vm.aiChatListLiveData.value.orEmpty().any { it.role == 0 && it.msg == heard } &&
                spoken?.role == 1 && spoken.msg.isNotEmpty() && speaker.played > 0
        })
        // The spoken question is not left behind in the input box.
        assertTrue(act.findViewById<EditText>(R.id.et_input)!!.text.isEmpty())
    }

    @Test
    fun voiceCallAnswersAndAsksBeforeLeaving() {
        Mic.speak(1200)
        // Android's binding to the call's recorder service.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AudioRecordService::class.java).create()
        // Robolectric binds no real services. The created service's binder is registered, so the
        // activity's bind receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioRecordService::class.java), service.get().onBind(null))
        val call = Robolectric.buildActivity(AIChatCallActivity::class.java).setup()
        val act = call.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // recognition starts 500 ms after the bind
        val vm = ViewModelProvider(act)[AIChatCallViewModel::class.java]
        assertTrue(AppTestSupport.waitUntil(10000) {
            // a heard question and an answer, in either order: the stand-in may answer before the question is listed
            listOf(0, 1).all { role -> vm.chatMsgLiveData.value.orEmpty().any { it.role == role && it.msg.isNotEmpty() } } &&
                speaker.played > 0
        })
        // Back during the call asks first, with the chatting tip.
        assertEquals(act.getString(R.string.ai_chatting_tip), backAsks(act))
        call.pause().stop().destroy() // the call ends: recognition, answer and speech stop with it
        // Destroyed after the activity that was bound to it.
        service.destroy()
    }
}
