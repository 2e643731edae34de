/*
 * Checks machine translation under Robolectric. The SDK is initialised before each test. The test
 * then taps translate with no text and expects the toast that asks for input. It taps again with
 * Chinese text and waits until the output shows something other than the input.
 */
package com.selviro.ai

import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.ui.MachineTranslationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Translation behind the gate: the screens started directly, the SDK initialised by the test's own call. */
@RunWith(RobolectricTestRunner::class)
class AiTranslationTest {

    @Before
    fun sdk() {
        FeatureAi.getInstance().initSDK("13500000001")
    }

    @Test
    fun machineTranslationShowsOutputAndRefusesEmptyText() {
        val act = Robolectric.buildActivity(MachineTranslationActivity::class.java).setup().get()
        val translate = act.findViewById<android.view.View>(R.id.tv_translation)!!
        translate.performClick()
        // The empty tap comes first, while the input field is still blank.
        assertEquals(act.getString(R.string.please_input_text_tip), ShadowToast.getTextOfLatestToast())

        act.findViewById<android.widget.EditText>(R.id.et_input_text)!!.setText("你好世界")
        translate.performClick()
        val out = act.findViewById<android.widget.TextView>(R.id.tv_output)!!
        assertTrue(AppTestSupport.waitUntil { out.text.isNotEmpty() })
        // Any output that differs from the input passes, so the exact translation is not checked.
        assertTrue(out.text.toString() != "你好世界")
    }
}
