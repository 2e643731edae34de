package com.selviro.ai

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.main.activity.SplashActivity
import com.selviro.ai.ui.MachineTranslationActivity
import com.selviro.ai.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Analytics: the app sets Umeng up at start once the policy is agreed, and the AI screens report their
 *  events to it (the Umeng stand-in logs each event it receives). */
@RunWith(RobolectricTestRunner::class)
class AiAnalyticsTest {

    /**
     * The stored agreement makes the splash start set Umeng up, so the screens below have
     * somewhere to report.
     */
    @Test
    fun translationScreenReportsEnterAndUse() {
        AppTestSupport.api // the app's HTTP client keeps the first base URL it is given
        SpUtil.getInstance().putBoolean("is_agree_policy", true) // agreed on Welcome at an earlier start
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Initialisation is logged as "init" followed by the configured app key. Only that prefix
        // is checked.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").any { it.msg.startsWith("init YOUR_UMENG_APP_KEY") })

        FeatureAi.getInstance().initSDK("13520000041")
        val act = Robolectric.buildActivity(MachineTranslationActivity::class.java).setup().get()
        act.findViewById<EditText>(R.id.et_input_text)!!.setText("早上好")
        act.findViewById<android.view.View>(R.id.tv_translation)!!.performClick()
        assertTrue(AppTestSupport.waitUntil { act.findViewById<TextView>(R.id.tv_output)!!.text.isNotEmpty() })
        // Each logged message starts with the event name, so the first word is the name.
        val events = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg.substringBefore(' ') }
        // Only translation events are compared, so events from the splash run do not matter.
        // Entering must be reported before use.
        assertEquals(listOf("text_translation_enter", "text_translation_use"), events.filter { it.startsWith("text_translation") })
    }
}
