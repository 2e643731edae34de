package com.quavidex.desheng.dev

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.devadd.activity.DeviceAddActivity
import com.quavidex.desheng.devadd.activity.DeviceAddManualActivity1
import com.quavidex.desheng.devadd.activity.DeviceAddManualActivity2
import com.quavidex.desheng.devadd.activity.DeviceAddManualActivity3
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.DeviceDialogFragment
import com.quavidex.desheng.main.fragment.NewDevFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.earbuds.Earbuds
import java.time.Duration

/** New earbuds found over BLE: the popup on the device list, the add screen's scan and the manual add,
 *  each ending with the earbuds saved in Room and at the server. */
@RunWith(RobolectricTestRunner::class)
class DeviceAddTest : EarbudsTest() {


    /** A signed-in [phone] without devices on the Main screen, Bluetooth on; then [product] earbuds at [mac] switched on. */
    private fun mainThenEarbuds(phone: String, mac: String, product: Product): MainActivity {
        // Permissions and the adapter come first, so Main starts with Bluetooth usable.
        DevTestSupport.grantBluetooth()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        DevTestSupport.signedIn(phone)
        val main = DevTestSupport.startToMain()
        // Switched on only after Main is up; stored in the shared earbuds field later steps read.
        earbuds = DevTestSupport.earbuds(mac, product)
        return main
    }

    /** Lets [ms] pass on the clock the app's delayed work (also on its own threads) runs by. */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The earbuds' audio link comes up once the app asked for it; the app then opens SPP and saves them. */
    private fun connectedAndSaved(mac: String) {
        DevTestSupport.a2dpUp(earbuds!!.device)
        // Room first, then the server. The server lists the user id as a string, hence the
        // toString below.
        assertTrue(waitUntil { DbManager.getDevice(UserManager.userId, mac) != null })
        val me = UserManager.userId.toString()
        assertTrue(AppTestSupport.api.devices().any { it["deviceId"] == mac && it["userId"] == me })
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rcv_dev)!!

    @Test
    fun foundEarbudsPopUpAndConnectButNotAModelWithoutPopup() {
        val mac = "00:11:22:33:47:01"
        val main = mainThenEarbuds("13710000001", mac, Product.AS10_ANC)
        val list = main.supportFragmentManager.fragments.filterIsInstance<NewDevFragment>().single()
        // Queried anew on each call, since the popup appears later.
        val popup = { list.childFragmentManager.fragments.filterIsInstance<DeviceDialogFragment>().firstOrNull() }
        Earbuds("00:11:22:33:47:02", Product.MC20).advertise() // MC20 is scanned for but offers no popup
        // 3 s is left for a popup to come, so its absence means none.
        pass(3000)
        assertNull(popup())
        earbuds!!.advertise()
        // Each try moves the clock on 500 ms, so the app's delayed work can run.
        assertTrue(waitUntil { pass(500); popup()?.view != null })
        val view = popup()!!.requireView()
        assertEquals(mac, view.findViewById<TextView>(R.id.tv_device_mac)!!.text.toString())
        view.findViewById<View>(R.id.btn_connect)!!.performClick()
        connectedAndSaved(mac)
    }

    @Test
    fun scannedEarbudsAddedButNotAnUnsupportedModel() {
        val mac = "00:11:22:33:47:03"
        val main = mainThenEarbuds("13710000002", mac, Product.MC01_MAX)
        main.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = AppTestSupport.open(DeviceAddActivity::class.java)
        pass(2000) // the scan starts 2 s after the screen shows
        Earbuds("00:11:22:33:47:04", Product.AIR_CLIP).advertise() // not supported: not listed
        earbuds!!.advertise()
        assertTrue(waitUntil { rows(add).childCount > 0 })
        // Lets 300 ms pass so a late row for the unsupported model would still show up.
        waitUntil(300) { false }
        // Exactly one row: the unsupported model is not listed.
        assertEquals(1, rows(add).adapter!!.itemCount)
        rows(add).getChildAt(0).findViewById<View>(R.id.tv_connect)!!.performClick()
        pass(300)
        connectedAndSaved(mac)
        assertTrue(waitUntil { add.isFinishing })
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp") // the pairing steps need a phone-sized screen to show the found list
    fun earbudsAddedManuallyByModel() {
        val mac = "00:11:22:33:47:05"
        val main = mainThenEarbuds("13710000003", mac, Product.AS10_ANC)
        main.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = AppTestSupport.open(DeviceAddActivity::class.java)
        add.findViewById<View>(R.id.tv_right)!!.performClick()
        val toStep1 = AppTestSupport.started(DeviceAddManualActivity1::class.java)
        // Each step is built from the intent the step before started, extras included.
        val step1 = Robolectric.buildActivity(DeviceAddManualActivity1::class.java, toStep1).setup().get()
        step1.findViewById<EditText>(R.id.edt_search)!!.setText("AS10")
        assertTrue(waitUntil { rows(step1).childCount == 1 })
        rows(step1).getChildAt(0).performClick()
        val toStep2 = AppTestSupport.started(DeviceAddManualActivity2::class.java)
        val step2 = Robolectric.buildActivity(DeviceAddManualActivity2::class.java, toStep2).setup().get()
        step2.findViewById<View>(R.id.tv_next)!!.performClick()
        val toStep3 = AppTestSupport.started(DeviceAddManualActivity3::class.java)
        val step3 = Robolectric.buildActivity(DeviceAddManualActivity3::class.java, toStep3).setup().get()
        earbuds!!.advertise()
        // Each try moves the clock 20 ms, so the step's scan can report the earbuds.
        assertTrue(waitUntil { pass(20); rows(step3).childCount > 0 })
        rows(step3).getChildAt(0).findViewById<View>(R.id.tv_connect)!!.performClick()
        connectedAndSaved(mac)
        // the device goes back through each step to the add screen, which closes
        for ((parent, request, child) in listOf(Triple(step2, toStep3, step3), Triple(step1, toStep2, step2), Triple(add, toStep1, step1))) {
            assertTrue(waitUntil { child.isFinishing })
            shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        }
        // The result reaching the add screen closes it too.
        assertTrue(waitUntil { add.isFinishing })
    }
}
