/*
 * Drives the conversation and voice translation screens under Robolectric and checks that one
 * spoken turn becomes a chat row holding both the heard text and its translation, and that the
 * translation is then played. The SDK is initialised in @Before, so each test starts with it
 * already set up. Each test calls Mic.speak before building its activity, then taps or holds the
 * talk control. Recognition and playback finish asynchronously, so the test polls the view model's
 * chat list and the Speaker rule's played count with AppTestSupport.waitUntil.
 */
package com.selviro.ai

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.constant.Role
import com.selviro.ai.data.ChatListItem
import com.selviro.ai.ui.ConvTranslationActivity
import com.selviro.ai.ui.VoiceTranslationActivity
import com.selviro.ai.viewmodel.ConvTransViewModel
import com.selviro.ai.viewmodel.VoiceTransViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Conversation and voice translation behind the gate: started directly, the SDK initialised by the test. */
@RunWith(RobolectricTestRunner::class)
class AiConversationTest {
    /**
     * JUnit rule; the tests read its played counter to tell that a translation was played.
     */
    @get:Rule
    val speaker = Speaker()

    /**
     * Runs before each test, so every screen below is built with the SDK already initialised for
     * this number.
     */
    @Before
    fun sdk() {
        FeatureAi.getInstance().initSDK("13510000002")
    }

    @Test
    fun speakerAIsTranslatedAndSpokenAndLeavingAsksFirst() {
        // Called before the activity is built, ahead of any tap that starts listening.
        Mic.speak(1200)
        val act = Robolectric.buildActivity(ConvTranslationActivity::class.java).setup().get()
        val vm = ViewModelProvider(act)[ConvTransViewModel::class.java]
        val talkA = act.findViewById<View>(R.id.iv_talk_a)!!
        // Moves past the tap debounce; without it the click below could be ignored.
        pastDebounce()
        talkA.performClick()
        // Waits up to 10000 ms for the first row with both texts, and requires that row to have
        // role A, which shows the talk-A button set the speaker.
        assertTrue(AppTestSupport.waitUntil(10000) { translated(vm.chatListLiveData.value)?.role == Role.A })
        // While A is still talking, leaving is asked first, and the message asked must be
        // record_tip.
        assertEquals(act.getString(R.string.record_tip), backAsks(act))

        pastDebounce()
        talkA.performClick() // A stops talking: the translation is spoken
        assertTrue(AppTestSupport.waitUntil(10000) { speaker.played > 0 })
    }

    @Test
    fun heldTalkIsTranslatedAndSpoken() {
        Mic.speak(1200)
        val act = Robolectric.buildActivity(VoiceTranslationActivity::class.java).setup().get()
        val vm = ViewModelProvider(act)[VoiceTransViewModel::class.java]
        val talk = act.findViewById<View>(R.id.ll_talk)!!
        // The voice screen talks while ll_talk is held, so a raw ACTION_DOWN is dispatched instead
        // of a click, and ACTION_UP below releases it.
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // The translated row must already appear while the control is held.
        assertTrue(AppTestSupport.waitUntil(10000) { translated(vm.chatListLiveData.value) != null })
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        assertTrue(AppTestSupport.waitUntil(10000) { speaker.played > 0 })
    }

    /** The first line with both its words heard and their translation. */
    private fun translated(list: List<ChatListItem>?) = list?.firstOrNull { it.src.isNotEmpty() && it.trans.isNotEmpty() }

    /**
     * Builds a touch with down time and event time both set to now, at view coordinates (1, 1) and
     * with no meta state.
     */
    private fun touch(action: Int) = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0)
}
