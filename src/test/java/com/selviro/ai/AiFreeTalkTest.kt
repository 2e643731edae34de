/*
 * Starts free talk after Mic.speak with hiss set, taps iv_free_talk, and waits for a role-B row
 * holding both heard and translated text while the Speaker rule counts playback. Back must then
 * ask with record_tip. OK on that dialog finishes the activity, which the test then tears down
 * through pause, stop and destroy.
 */
package com.selviro.ai

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.constant.Role
import com.selviro.ai.ui.FreeTalkActivity
import com.selviro.ai.viewmodel.FreeTalkViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Free talk (nothing launches it: started directly): the language heard picks the speaker, translated and spoken. */
@RunWith(RobolectricTestRunner::class)
class AiFreeTalkTest {
    @get:Rule
    val speaker = Speaker()

    @Test
    fun englishSpeakerTranslatedIntoChineseAndSpoken() {
        FeatureAi.getInstance().initSDK("13510000005")
        Mic.speak(1200, hiss = true)
        val talk = Robolectric.buildActivity(FreeTalkActivity::class.java).setup()
        val act = talk.get()
        val vm = ViewModelProvider(act)[FreeTalkViewModel::class.java]
        pastDebounce()
        act.findViewById<View>(R.id.iv_free_talk)!!.performClick()
        // The row and the playback are awaited in one condition, since either may come last.
        assertTrue(AppTestSupport.waitUntil(10000) {
            vm.chatListLiveData.value.orEmpty().any { it.role == Role.B && it.src.isNotEmpty() && it.trans.isNotEmpty() } &&
                speaker.played > 0
        })
        assertEquals(act.getString(R.string.record_tip), backAsks(act))
        shownDialog(act).findViewById<View>(R.id.tv_ok)!!.performClick() // the user leaves: the screen stops listening
        assertTrue(act.isFinishing)
        // Moving the controller through pause, stop and destroy runs the screen's teardown inside
        // the test.
        talk.pause().stop().destroy()
    }
}
