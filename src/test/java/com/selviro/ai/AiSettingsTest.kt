package com.selviro.ai

import android.Manifest
import android.view.View
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.manager.ActivityManager
import com.selviro.ai.manager.SettingsManager
import com.selviro.ai.ui.SettingsActivity
import com.selviro.ai.util.MultiLanguageUtil
import com.selviro.ai.ui.dialog.PickerDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** AI settings (started directly, as from the AI home's settings button). */
@RunWith(RobolectricTestRunner::class)
class AiSettingsTest {

    /** The module's settings outlive a test (singletons): back to their defaults for the tests after these. */
    @After
    fun defaults() {
        SettingsManager.getInstance().ttsSpeed = 50
        SettingsManager.getInstance().broadcastPreference = 0
        FeatureAi.getInstance().setShowLanguageSelect(false)
        // These values are what the later tests expect to start from.
        MultiLanguageUtil.saveLanguageSetting(null)
    }

    @Test
    fun speechSpeedAndBroadcastChosenAndStartAuthNeedsNetwork() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_start_auth)!!.performClick() // the phone is offline
        AiJobs.ok(settings, R.string.connect_tip)

        settings.findViewById<View>(R.id.ll_voice_speed)!!.performClick()
        // The third row of the speed wheel is saved as 70 and shown as fast.
        pick(settings, 2)
        assertEquals(70, SettingsManager.getInstance().ttsSpeed)
        assertEquals(settings.getString(R.string.fast), settings.findViewById<TextView>(R.id.tv_tts_speed)!!.text.toString())
        settings.findViewById<View>(R.id.ll_broadcast_preference)!!.performClick()
        // Unlike speed, this position is stored as the index itself: row 2 gives 2.
        pick(settings, 2)
        assertEquals(2, SettingsManager.getInstance().broadcastPreference)
    }

    /** Where the host shows the language row (FeatureAi's setShowLanguageSelect; this app's host does not): Arabic picked, the row names it. */
    @Test
    fun arabicPickedAndNamedOnTheLanguageRow() {
        FeatureAi.getInstance().setShowLanguageSelect(true)
        ActivityManager.getInstance().finishAll() // earlier tests' AI screens: the switch recreates every open one
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_language_select)!!.performClick()
        // Position 16 of the language wheel is Arabic, as the assertion below checks.
        pick(settings, 16)
        val shown = Robolectric.buildActivity(SettingsActivity::class.java).setup().get() // as recreated for the new language
        assertEquals(shown.getString(R.string.language_select_arabic), shown.findViewById<TextView>(R.id.tv_language)!!.text.toString())
    }

    /** Turns the shown picker to [position] and confirms it. */
    private fun pick(settings: SettingsActivity, position: Int) {
        // Waits until the picker is showing; single() below fails if there is more than one
        // picker.
        AppTestSupport.waitUntil { settings.supportFragmentManager.fragments.any { it is PickerDialogFragment && it.dialog?.isShowing == true } }
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<PickerDialogFragment>().single().dialog!!
        // The wheel's value is the row index, set directly.
        dialog.findViewById<OptionWheelLayout>(R.id.wheel_option)!!.wheelView.value = position
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        // Waits for the picker to close, so the next pick does not find this one as well.
        AppTestSupport.waitUntil { !dialog.isShowing }
    }
}
