/*
 * Publishes firmware on the test server, opens a connected home's more-settings and its update
 * screen, waits for the update offer, confirms it and checks the outcome. The DM02 tests stop at
 * the intent the update screen starts and build the upgrade activity from it themselves, so one
 * test can change its md5 extra first. The rm tests wait on rm.OtaActivity itself, idling the main
 * looper on each poll so its delays elapse.
 */
package com.quavidex.desheng.dev

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jieli.otasdk.ui.OtaUpgradeActivityDm02
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.DM0202Activity
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import com.quavidex.desheng.dev.activity.OtaActivityDm02
import com.quavidex.desheng.rm.DeviceActivity
import com.quavidex.desheng.rm.OtaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Firmware updates from a product home's more-settings. */
@RunWith(RobolectricTestRunner::class)
class OtaTest : EarbudsTest() {

    /** DM02 earbuds (firmware 1.0.0) with 1.0.1 published: their update screen, confirmed; the
     *  intent of the upgrade screen it asks for. */
    private fun dm02UpgradeAsked(phone: String, mac: String): Intent {
        // The firmware is 5000 bytes of i*7 cut to a byte; for example, index 40 gives 280, stored
        // as 24.
        AppTestSupport.api.putFirmware("DM02S", "1.0.1", ByteArray(5000) { (it * 7).toByte() })
        val home = home(phone, mac, Product.DM02BA_TWO, DM0202Activity::class.java)
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        AppTestSupport.open(MoreSettingActivity::class.java).findViewById<View>(R.id.tv_ota)!!.performClick()
        val ota = AppTestSupport.open(OtaActivityDm02::class.java)
        val upgrade = ota.findViewById<TextView>(R.id.tv_upgrade)!!
        // Polled until the button shows the upgrade text, meaning the check found the published
        // 1.0.1 newer.
        assertTrue(waitUntil { upgrade.text == ota.getString(R.string.dev_ota_upgrade) })
        upgrade.performClick()
        confirm(ota)
        // Returned unstarted, so callers build OtaUpgradeActivityDm02 from it after making any
        // change to its extras.
        val next = AppTestSupport.nextStarted()!!
        assertEquals(OtaUpgradeActivityDm02::class.java.name, next.component!!.className)
        return next
    }

    /**
     * Allows up to 10 s for the download and install to make the given result layout visible.
     */
    private fun shown(activity: android.app.Activity, id: Int) =
        waitUntil(10000) { activity.findViewById<View>(id)!!.visibility == View.VISIBLE }

    @Test
    fun dm02FirmwareDownloadedCheckedAndInstalled() {
        val next = dm02UpgradeAsked("13700000021", "00:11:22:33:46:01")
        val upgrading = Robolectric.buildActivity(OtaUpgradeActivityDm02::class.java, next).setup().get()
        assertTrue(shown(upgrading, R.id.lay_success))
    }

    @Test
    fun dm02FirmwareWithWrongMd5Refused() {
        val next = dm02UpgradeAsked("13700000022", "00:11:22:33:46:02")
        next.putExtra("md5", "0123456789abcdef0123456789abcdef") // the file is not the one published
        val upgrading = Robolectric.buildActivity(OtaUpgradeActivityDm02::class.java, next).setup().get()
        // The wrong md5 must end on the failure layout instead of the success one.
        assertTrue(shown(upgrading, R.id.lay_fail))
        upgrading.onBackPressed() // a failed download leaves no upgrade running to hold back
        assertTrue(upgrading.isFinishing)
    }

    /** Earbuds of [product] (firmware [local]) with [server] published for it, updated through rm.OtaActivity. */
    private fun rmOtaRunsToSuccess(phone: String, mac: String, product: Product, local: IntArray = intArrayOf(1, 0, 0), server: String = "1.0.1") {
        // The firmware is 3000 bytes of i*3 cut to a byte, published under the version type the
        // product reports for the server.
        AppTestSupport.api.putFirmware(product.getServerVersionType(), server, ByteArray(3000) { (it * 3).toByte() })
        val home = home(phone, mac, product, DeviceActivity::class.java)
        // The firmware version is set on the connected earbuds before the update screen opens.
        earbuds!!.version = local
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        AppTestSupport.open(MoreSettingActivity::class.java).findViewById<View>(R.id.tv_ota)!!.performClick()
        val ota = AppTestSupport.open(OtaActivity::class.java)
        val upgrade = ota.findViewById<TextView>(R.id.tv_upgrade)!!
        // On failure, the message is whatever text the button currently shows.
        assertTrue(upgrade.text.toString(), waitUntil { upgrade.text == ota.getString(R.string.dev_ota_upgrade) })
        upgrade.performClick()
        confirm(ota)
        assertTrue(AppTestSupport.waitUntil(10000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the update's own pauses
            ota.findViewById<View>(R.id.lay_success)!!.visibility == View.VISIBLE
        })
    }

    @Test
    fun jlChipUpdated() = rmOtaRunsToSuccess("13700000023", "00:11:22:33:46:03", Product.AS10_ANC)

    @Test
    fun btChipUpdated() = rmOtaRunsToSuccess("13700000024", "00:11:22:33:46:04", Product.MC03)

    /**
     * Local 1,9,9 against 1.10.0: compared part by part, 10 beats 9, while as text "1.10.0" sorts
     * before "1.9.9" because '1' comes before '9' at the third character.
     */
    @Test
    fun btMateChipUpdated() = rmOtaRunsToSuccess("13700000025", "00:11:22:33:46:05", Product.MC05, intArrayOf(1, 9, 9), "1.10.0") // newer by number, not by text
}
