/*
 * Runs the AI chat screen under Robolectric after initialising the SDK with a user id, then types
 * into the input and clicks send. It reads results from AIChatViewModel's chat list, where role 0
 * marks the user's message and role 1 the reply. The second test turns on overseas mode and points
 * its server URL at a closed port, restoring both in finally.
 */
package com.selviro.ai

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.manager.SettingsManager
import com.selviro.ai.ui.AIChatActivity
import com.selviro.ai.viewmodel.AIChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** AI chat behind the gate: started directly, the SDK initialised by the test's own call. */
@RunWith(RobolectricTestRunner::class)
class AiChatTest {

    @Test
    fun textChatShowsAnswerAndRefusesEmptyInput() {
        AppTestSupport.ai
        FeatureAi.getInstance().initSDK("13500000002")
        val act = Robolectric.buildActivity(AIChatActivity::class.java).setup().get()
        val send = act.findViewById<android.view.View>(R.id.iv_send)!!
        pastDebounce()
        send.performClick()
        // With no text typed, sending only shows a toast asking for input.
        assertEquals(act.getString(R.string.please_input_chat), ShadowToast.getTextOfLatestToast())

        act.findViewById<EditText>(R.id.et_input)!!.setText("What is the capital of France")
        pastDebounce()
        send.performClick()
        // A provider for the activity gives back the view model held in its scope, so the list
        // seen here is the screen's own.
        val vm = ViewModelProvider(act)[AIChatViewModel::class.java]
        val generating = act.getString(R.string.generating_content)
        // The question and the answer, in either order: the stand-in may answer before the screen lists the question.
        assertTrue(AppTestSupport.waitUntil(10000) {
            val list = vm.aiChatListLiveData.value.orEmpty()
            // A role 1 message that is empty or still equals the "generating" placeholder does not
            // count as an answer yet.
            list.any { it.role == 0 && it.msg == "What is the capital of France" } &&
                list.any { it.role == 1 && it.msg.isNotEmpty() && it.msg != generating }
        })
    }

    @Test
    fun overseaChatThatCannotReachItsServerAnswersWithTheError() {
        AppTestSupport.ai
        FeatureAi.getInstance().initSDK("13500000003")
        // Saved so the finally block can restore it for later tests.
        val url = System.getProperty("selviro.ai.azure.url")
        SettingsManager.getInstance().setOversea(true)
        // A port freed just before, so the overseas chat cannot connect.
        System.setProperty("selviro.ai.azure.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        try {
            val act = Robolectric.buildActivity(AIChatActivity::class.java).setup().get()
            act.findViewById<EditText>(R.id.et_input)!!.setText("Hello")
            pastDebounce()
            act.findViewById<android.view.View>(R.id.iv_send)!!.performClick()
            val vm = ViewModelProvider(act)[AIChatViewModel::class.java]
            val error = act.getString(R.string.generate_error_content)
            // The failed request is answered in the list with a role 1 message carrying the error
            // text.
            assertTrue(AppTestSupport.waitUntil { vm.aiChatListLiveData.value.orEmpty().any { it.role == 1 && it.msg == error } })
        } finally {
            // Both changes are undone even if the test fails, so later tests run with the default
            // mode and URL.
            SettingsManager.getInstance().setOversea(false)
            System.setProperty("selviro.ai.azure.url", url)
        }
    }
}
