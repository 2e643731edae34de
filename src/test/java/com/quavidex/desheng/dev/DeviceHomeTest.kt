package com.quavidex.desheng.dev

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.activity.EditNameActivity
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.AirFitActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.utils.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.earbuds.Earbuds

/** Known earbuds reconnect from the device list, and their product home reads and writes them. */
@RunWith(RobolectricTestRunner::class)
class DeviceHomeTest {

    private var earbuds: Earbuds? = null

    @After
    fun away() {
        earbuds?.stop()
        DeviceManager.unInitBt() // the device manager outlives the test's app
    }

    /** A signed-in [phone] owning [product] earbuds at [mac], switched on; the app started to its list. */
    private fun listWith(phone: String, mac: String, product: Product): MainActivity {
        DevTestSupport.grantBluetooth()
        val token = DevTestSupport.signedIn(phone)
        DevTestSupport.ownAtServer(token, mac, product)
        earbuds = DevTestSupport.earbuds(mac, product)
        val main = DevTestSupport.startToMain()
        assertTrue(waitUntil { (main.findViewById<RecyclerView>(R.id.rcv_dev)?.adapter?.itemCount ?: 0) > 0 })
        return main
    }

    private fun reconnect(main: MainActivity, mac: String) {
        DevTestSupport.a2dpUp(earbuds!!.device)
        assertTrue(waitUntil { DeviceManager.isDevConnect(mac) })
    }

    @Test
    fun knownEarbudsReconnectWhenTheirAudioComesUp() {
        val mac = "00:11:22:33:45:01"
        val main = listWith("13700000011", mac, Product.MC05)
        val status = { main.findViewById<RecyclerView>(R.id.rcv_dev)!!.findViewById<TextView>(R.id.tv_status)?.text?.toString() }
        assertEquals(main.getString(R.string.main_dev_offline), status())
        reconnect(main, mac)
        assertTrue(waitUntil { status() == main.getString(R.string.main_dev_online) })
    }

    @Test
    fun airFitHomeShowsBatteryAndSwitchesMode() {
        val mac = "00:11:22:33:45:02"
        val home = home("13700000012", mac, Product.AIR_FIT, AirFitActivity::class.java)
        val left = home.findViewById<TextView>(R.id.tv_battery_left)!!
        assertTrue(waitUntil { left.text.toString() == "${earbuds!!.batteryL}%" })
        home.findViewById<View>(R.id.img_game_mode)!!.performClick()
        assertTrue(waitUntil { earbuds!!.settings[0x0902] == 2 })
        assertTrue(waitUntil { home.findViewById<View>(R.id.img_game_mode)!!.isSelected })
    }

    /** The product home of [product] opened from the list, with its earbuds connected. */
    private fun <T : android.app.Activity> home(phone: String, mac: String, product: Product, type: Class<T>): T {
        val main = listWith(phone, mac, product)
        reconnect(main, mac)
        main.findViewById<RecyclerView>(R.id.rcv_dev)!!.getChildAt(0).performClick()
        return DevTestSupport.follow(type)
    }

    @Test
    fun renameReachesEarbudsServerAndRoomButNotWhenBlank() {
        val mac = "00:11:22:33:45:03"
        val home = home("13700000013", mac, Product.AIR_FIT, AirFitActivity::class.java)
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        val more = DevTestSupport.follow(MoreSettingActivity::class.java)
        more.findViewById<View>(R.id.cl_name)!!.performClick()
        val edit = DevTestSupport.follow(EditNameActivity::class.java)
        val field = edit.findViewById<EditText>(R.id.edt_name)!!
        field.setText("   ")
        edit.findViewById<View>(R.id.tv_right)!!.performClick()
        waitUntil(300) { false }
        assertEquals(Product.AIR_FIT.nameStr, earbuds!!.name)
        field.setText("Desk buds")
        edit.findViewById<View>(R.id.tv_right)!!.performClick()
        assertTrue(waitUntil { earbuds!!.name == "Desk buds" })
        assertTrue(waitUntil { AppTestSupport.api.devices().any { it["deviceId"] == mac && it["deviceName"] == "Desk buds" } })
        assertTrue(waitUntil { DbManager.getDevice(UserManager.userId, mac)?.devName == "Desk buds" })
    }
}
