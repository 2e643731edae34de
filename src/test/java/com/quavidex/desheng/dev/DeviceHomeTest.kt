/*
 * Exercises the device list and the AirFit product home under Robolectric, reading results back
 * from the earbuds object the EarbudsTest base class exposes. Each test uses its own phone number
 * and MAC, opens a screen through the base helpers, clicks a view, then polls with waitUntil,
 * because replies from the earbuds and the server arrive asynchronously. A result is checked where
 * it finally lands: the earbuds' name, settings, EQ or keys, the server's device list, or the
 * local database row.
 */
package com.quavidex.desheng.dev

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.activity.EditNameActivity
import com.quavidex.desheng.dev.activity.EqActivityDm02
import com.quavidex.desheng.dev.activity.KeyActivityAirFit
import com.quavidex.desheng.dev.activity.KeyFunctionActivityAirFit
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.AirFitActivity
import com.quavidex.desheng.main.utils.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.earbuds.Earbuds

/** Known earbuds reconnect from the device list, and their product home reads and writes them. */
@RunWith(RobolectricTestRunner::class)
class DeviceHomeTest : EarbudsTest() {

    @Test
    fun knownEarbudsReconnectWhenTheirAudioComesUp() {
        val mac = "00:11:22:33:45:01"
        val main = listWith("13700000011", mac, Product.MC05)
        // A lambda, so each call finds the first row's status view again; the safe calls let it
        // yield null while no row is bound yet.
        val status = { main.findViewById<RecyclerView>(R.id.rcv_dev)!!.findViewById<TextView>(R.id.tv_status)?.text?.toString() }
        assertEquals(main.getString(R.string.main_dev_offline), status())
        // The assertion fails if the status never turns online within waitUntil's limit.
        reconnect(main, mac)
        assertTrue(waitUntil { status() == main.getString(R.string.main_dev_online) })
    }

    @Test
    fun airFitHomeShowsBatteryAndSwitchesMode() {
        val mac = "00:11:22:33:45:02"
        val home = home("13700000012", mac, Product.AIR_FIT, AirFitActivity::class.java)
        val left = home.findViewById<TextView>(R.id.tv_battery_left)!!
        // The level the earbuds report on connecting is shown first, formatted as the number
        // followed by "%".
        assertTrue(waitUntil { left.text.toString() == "${earbuds!!.batteryL}%" })
        // a battery report of 140 bytes: its length byte (132) is above 127
        Protocol.parseReceiveData(earbuds!!.device, Earbuds.commandFrame(0x0A11, ByteArray(130).also { it[1] = 42 }))
        // The payload's second byte, 42, becomes the left level, so the long frame must still be
        // parsed.
        assertTrue(waitUntil { left.text.toString() == "42%" })
        home.findViewById<View>(R.id.img_game_mode)!!.performClick()
        // The earbuds' setting changes first, and the image is only checked for selection after
        // that.
        assertTrue(waitUntil { earbuds!!.settings[0x0902] == 2 })
        assertTrue(waitUntil { home.findViewById<View>(R.id.img_game_mode)!!.isSelected })
    }

    @Test
    fun renameReachesEarbudsServerAndRoomButNotWhenBlank() {
        val mac = "00:11:22:33:45:03"
        val home = home("13700000013", mac, Product.AIR_FIT, AirFitActivity::class.java)
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        val more = AppTestSupport.open(MoreSettingActivity::class.java)
        more.findViewById<View>(R.id.cl_name)!!.performClick()
        val edit = AppTestSupport.open(EditNameActivity::class.java)
        val field = edit.findViewById<EditText>(R.id.edt_name)!!
        // A name made only of spaces, which must not be sent anywhere.
        field.setText("   ")
        edit.findViewById<View>(R.id.tv_right)!!.performClick()
        // A condition that never holds turns waitUntil into a fixed pause of its 300 limit, giving
        // any send time to land before the name is checked.
        waitUntil(300) { false }
        assertEquals(Product.AIR_FIT.nameStr, earbuds!!.name)
        field.setText("Desk buds")
        edit.findViewById<View>(R.id.tv_right)!!.performClick()
        // A valid name must reach the earbuds, then the server's entry with this deviceId, then
        // this user's database row.
        assertTrue(waitUntil { earbuds!!.name == "Desk buds" })
        assertTrue(waitUntil { AppTestSupport.api.devices().any { it["deviceId"] == mac && it["deviceName"] == "Desk buds" } })
        assertTrue(waitUntil { DbManager.getDevice(UserManager.userId, mac)?.devName == "Desk buds" })
    }

    @Test
    fun presetEqChosenOnTheEarbuds() {
        val home = home("13700000014", "00:11:22:33:45:04", Product.AIR_FIT, AirFitActivity::class.java)
        home.findViewById<View>(R.id.cl_eq)!!.performClick()
        val eq = AppTestSupport.open(EqActivityDm02::class.java)
        val presets = eq.findViewById<RecyclerView>(R.id.rcv_eq)!!
        // More than two preset rows must be laid out before the third, at index 2, can be clicked.
        assertTrue(waitUntil { presets.childCount > 2 })
        presets.getChildAt(2).performClick()
        assertTrue(waitUntil { earbuds!!.eqMode == 2 && earbuds!!.settings[0x0802] == 1 })
    }

    @Test
    fun keyFunctionSetOnTheEarbuds() {
        val home = home("13700000015", "00:11:22:33:45:05", Product.AIR_FIT, AirFitActivity::class.java)
        home.findViewById<View>(R.id.cl_key)!!.performClick()
        val keys = AppTestSupport.open(KeyActivityAirFit::class.java)
        // The safe call and the 0 default cover the list not being inflated yet.
        assertTrue(waitUntil { (keys.findViewById<RecyclerView>(R.id.rcv)?.childCount ?: 0) > 0 })
        keys.findViewById<RecyclerView>(R.id.rcv)!!.getChildAt(0).findViewById<View>(R.id.rl_key_1)!!.performClick()
        val function = AppTestSupport.open(KeyFunctionActivityAirFit::class.java)
        // the first function the key does not have yet (play keys: 0 = first code, else call codes from 12)
        val row = if (function.intent.getIntExtra("sel", -1) in listOf(0, 12)) 1 else 0
        // A copy, so later writes to the earbuds' keys are compared against the state before the
        // click.
        val before = HashMap(earbuds!!.keys)
        val rows = function.findViewById<RecyclerView>(R.id.rcv)!!
        // The result is not checked; a missing row makes getChildAt return null and the click
        // below fails.
        waitUntil { rows.childCount > row }
        rows.getChildAt(row).performClick()
        assertTrue(waitUntil { function.isFinishing })
        // Counts current entries whose value differs from the snapshot, so exactly one key must
        // have changed.
        assertEquals(1, earbuds!!.keys.count { (k, v) -> before[k] != v })
    }
}
