/*
 * Opens each product family's home from the list with connected simulated earbuds and waits for
 * values read from the earbuds to show. It then taps switches and checks both the earbuds' setting
 * and the control's selected state. One test loops over six Dm02-style homes in a single run,
 * tearing each down by hand; the others open a single MC01 home or rm.DeviceActivity home, and the
 * rm homes wait with settles so their delayed reads can run.
 */
package com.quavidex.desheng.dev

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.DM01MaxActivity
import com.quavidex.desheng.dev.activity.DM0202Activity
import com.quavidex.desheng.dev.activity.DM0203Activity
import com.quavidex.desheng.dev.activity.DM02Activity
import com.quavidex.desheng.dev.activity.DM25Activity
import com.quavidex.desheng.dev.activity.MC01Activity
import com.quavidex.desheng.dev.activity.MC02Activity
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.rm.DeviceActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each family's product home, opened from the device list by model id, reads and writes its earbuds. */
@RunWith(RobolectricTestRunner::class)
class ProductHomesTest : EarbudsTest() {

    /**
     * Polls until the TextView's text equals text, and returns the result for the caller to
     * assert.
     */
    private fun shows(home: Activity, id: Int, text: String) =
        waitUntil { home.findViewById<TextView>(id)!!.text.toString() == text }

    /** Taps [id] on [home]: the earbuds' setting read by [read] becomes [value] and the control shows it. */
    private fun switches(home: Activity, id: Int, read: Int, value: Int, what: String = "") {
        // One tap, then two waits: first for the earbuds' setting, then for the control's selected
        // state; what labels any failure.
        home.findViewById<View>(id)!!.performClick()
        assertTrue(what, waitUntil { earbuds!!.settings[read] == value })
        assertTrue(what, waitUntil { home.findViewById<View>(id)!!.isSelected })
    }

    /** The homes on Dm02Vm: battery (0x0A11) and noise (0x0B02) read; transparency (0x0B01) and low latency (0x0C01). */
    @Test
    fun dm02FamilyHomesReadBatteryAndSwitchNoiseAndDelay() {
        val homes = listOf(
            Product.DM02BA to DM02Activity::class.java, Product.DM02BA_TWO to DM0202Activity::class.java,
            Product.DM02 to DM0203Activity::class.java, Product.DM01_MAX to DM01MaxActivity::class.java,
            Product.DM25 to DM25Activity::class.java, Product.MC02 to MC02Activity::class.java,
        )
        // Index i keeps each account and device distinct; for example, i = 2 gives phone
        // 13720000102 and MAC 00:11:22:33:47:12.
        homes.forEachIndexed { i, (product, type) ->
            val home = home("1372000010$i", "00:11:22:33:47:1$i", product, type)
            assertTrue(product.name, shows(home, R.id.tv_battery, "${earbuds!!.batteryL}%"))
            // Noise off is selected before any tap, from what was read off the earbuds.
            assertTrue(product.name, waitUntil { home.findViewById<View>(R.id.img_noise_close)!!.isSelected })
            switches(home, R.id.img_noise_transparent, 0x0B02, 3, product.name)
            switches(home, R.id.img_delay_switch, 0x0C02, 1, product.name)
            // The home is finished and away() is run by hand, so each pass stops its earbuds and
            // resets the device manager before the next one; @After runs away() once more after
            // the last pass.
            home.finish()
            away()
        }
    }

    @Test
    fun mc01HomeReadsBatteryAndModeAndSwitchesDelayAndDualDevice() {
        val mac = "00:11:22:33:47:21"
        val main = listWith("13720000111", mac, Product.MC01)
        earbuds!!.settings[0x0902] = 2 // the earbuds are in game mode
        // Reconnected only after game mode is set, so the link comes up with 0x0902 already at 2.
        reconnect(main, mac)
        main.findViewById<RecyclerView>(R.id.rcv_dev)!!.getChildAt(0).performClick()
        val home = AppTestSupport.open(MC01Activity::class.java)
        assertTrue(shows(home, R.id.tv_battery_right, "${earbuds!!.batteryR}%"))
        assertTrue(waitUntil { home.findViewById<View>(R.id.img_game_mode)!!.isSelected })
        switches(home, R.id.img_delay_switch, 0x0C02, 1)
        switches(home, R.id.img_cl_double_device, 0x0E0C, 1)
    }

    @Test
    fun newerProductHomeReadsBatteryAndSwitchesNoiseAndLowLatency() {
        val home = home("13720000112", "00:11:22:33:47:22", Product.AS10_ANC, DeviceActivity::class.java)
        assertTrue(shows(home, R.id.tv_battery_case, "${earbuds!!.batteryBox}%"))
        // settles rather than plain waitUntil, so this home's delayed reads run while polling.
        assertTrue(settles { home.findViewById<View>(R.id.ll_close_noise)!!.isSelected })
        switches(home, R.id.ll_open_noise, 0x0B02, 2)
        switches(home, R.id.img_delay_2_switch, 0x0C02, 1)
    }

    /** MC01 MAX's switches; bass boost and low latency exclude each other, so bass boost turns low latency off. */
    @Test
    fun newerProductHomeModeSwitchesWithBassBoostEndingLowLatency() {
        val home = home("13720000113", "00:11:22:33:47:23", Product.MC01_MAX, DeviceActivity::class.java)
        switches(home, R.id.img_delay_2_switch, 0x0C02, 1)
        switches(home, R.id.img_bass_boost, 0x0E12, 1)
        // 0x0C02 was set to 1 by the first switch, so seeing it back at 0 shows that bass boost
        // turned it off.
        assertTrue(settles { earbuds!!.settings[0x0C02] == 0 })
        switches(home, R.id.img_cl_touch_mode, 0x0E18, 1)
        switches(home, R.id.img_cl_child_mode, 0x0E1A, 1)
        switches(home, R.id.img_offline_voice, 0x0E1C, 1)
    }
}
