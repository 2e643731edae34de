package com.selviro.ai

import android.app.Activity
import android.view.View
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.EarbudsTest
import com.quavidex.desheng.dev.activity.MC01Activity
import com.quavidex.desheng.rm.DeviceActivity
import com.selviro.ai.manager.AuthManager
import com.selviro.ai.ui.AIHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The way in from the app: a device home's AI entry reads the licence from the earbuds, opens the AI
 *  home, and a feature tile ends in the refusal for auth type 1 (the licence server knows no licence). */
@RunWith(RobolectricTestRunner::class)
class AiGateMc01Test : EarbudsTest() {

    @Test
    fun mc01AiEntryEndsInRefusal() = refusedFrom("13520000001", "00:11:22:33:52:01", Product.MC01, MC01Activity::class.java)

    /** rm.DeviceActivity (here an MC05) reads the licence through its own DeviceViewModel. */
    @Test
    fun deviceHomeAiEntryEndsInRefusal() = refusedFrom("13520000002", "00:11:22:33:52:02", Product.MC05, DeviceActivity::class.java)

    private fun refusedFrom(phone: String, mac: String, product: Product, type: Class<out Activity>) {
        AppTestSupport.ai
        AiJobs.phoneOnlineWithHeadset()
        val home = home(phone, mac, product, type)
        // The licence is built from the MAC, so each test's licence is distinct and can be found
        // in the refusal.
        val licence = "LIC-" + mac.replace(":", "")
        earbuds!!.aiLicence = licence
        home.findViewById<View>(com.quavidex.desheng.R.id.cl_ai)!!.performClick()
        val ai = AppTestSupport.open(AIHomeActivity::class.java)
        // Opening the AI home takes the device's MAC as its device id.
        assertEquals(mac, AuthManager.getInstance().deviceId)
        pastDebounce() // past the tiles' tap debounce
        ai.findViewById<View>(R.id.bt_mt)!!.performClick()
        val refusal = AiJobs.msg(ai).orEmpty() // the app's message for code 101, naming the licence the earbuds gave
        // The refusal must both start with the invalid-licence text and name the licence read from
        // the earbuds.
        assertTrue(refusal, refusal.startsWith(ai.getString(R.string.ai_activation_failed_license_invalid)) && refusal.endsWith(licence))
        assertFalse(AuthManager.getInstance().isAuth)
        // Nothing is started after the refusal: the feature stays closed.
        assertNull(shadowOf(ai).nextStartedActivity)
    }
}
