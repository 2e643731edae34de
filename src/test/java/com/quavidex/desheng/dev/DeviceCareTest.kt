/*
 * Drives the care actions on a connected product home's more-settings screen against simulated
 * earbuds, then checks the earbuds, Room and the test server. `more` signs in, connects AirFit
 * earbuds, taps the home's more row and builds MoreSettingActivity from the intent the home
 * started, keeping that home and intent in fields. Activities built one by one with Robolectric
 * get no results from each other, so the tests hand each result back with receiveResult, and
 * `unbound` relies on the fields that `more` set. The guest test instead reaches an MC02 home
 * through the scan-and-add screen without signing in.
 */
package com.quavidex.desheng.dev

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.account.AccountSteps
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.activity.AirFitActivity
import com.quavidex.desheng.dev.activity.FindActivityDm02
import com.quavidex.desheng.dev.activity.MC02Activity
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import com.quavidex.desheng.dev.activity.ProductActivity
import com.quavidex.desheng.dev.activity.RestoreActivity
import com.quavidex.desheng.devadd.activity.DeviceAddActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.MaintenanceGuideActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a product home's more-settings offers besides rename and update: find by ringing, restore and
 *  reset, unbind, the product manual and the maintenance guide. */
@RunWith(RobolectricTestRunner::class)
class DeviceCareTest : EarbudsTest() {


    /**
     * Set by more and read by unbound to hand the more-settings result back to the home; calling
     * unbound before more throws, because the lateinit field is still unset.
     */
    private lateinit var home: AirFitActivity
    /**
     * The request intent that started more-settings; receiveResult takes it to tell the home which
     * request the result answers.
     */
    private lateinit var toMore: Intent

    /** [phone]'s AirFit earbuds at [mac] connected, their home opened from the list, then its more-settings. */
    private fun more(phone: String, mac: String): MoreSettingActivity {
        // home connects the earbuds before opening them from the list, so more-settings always
        // opens on connected earbuds.
        home = home(phone, mac, Product.AIR_FIT, AirFitActivity::class.java)
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        // The home only asks for more-settings; the activity is then built from that intent, and
        // setup() runs it to resumed before its views are used.
        toMore = AppTestSupport.started(MoreSettingActivity::class.java)
        return Robolectric.buildActivity(MoreSettingActivity::class.java, toMore).setup().get()
    }

    /** The PDF view has shown its document (its pages in a scroller; Robolectric renders none). */
    private fun shown(activity: android.app.Activity) = activity.findViewById<ViewGroup>(R.id.webview)!!.childCount > 0

    /** More-settings closes saying "unbound"; the home then drops the earbuds too; gone from Room and server. */
    private fun unbound(more: MoreSettingActivity, mac: String) {
        // The settings screen closes on its own once the unbind is done, so this polls; a result
        // without the unbind extra reads as false and fails.
        assertTrue(waitUntil { more.isFinishing })
        assertTrue(shadowOf(more).resultIntent.getBooleanExtra("unbind", false))
        // Only this handed-back result tells the home about the unbind; the home is expected to
        // finish at once, so the next check does not wait.
        shadowOf(home).receiveResult(toMore, shadowOf(more).resultCode, shadowOf(more).resultIntent)
        assertTrue(home.isFinishing)
        // Room is polled until the row for mac is gone; the server's device list is then read
        // once.
        assertTrue(waitUntil { DbManager.getDevice(UserManager.userId, mac) == null })
        assertTrue(AppTestSupport.api.devices().none { it["deviceId"] == mac })
    }

    /**
     * Play with no ear chosen explains in a dialog and rings nothing; once the right ear is
     * chosen, play starts finding and a second tap stops it.
     */
    @Test
    fun earbudsRingOnceAnEarIsChosen() {
        val more = more("13710000011", "00:11:22:33:48:01")
        more.findViewById<View>(R.id.tv_find)!!.performClick()
        val find = AppTestSupport.open(FindActivityDm02::class.java)
        find.findViewById<View>(R.id.img_play)!!.performClick() // no ear chosen: the app explains instead
        assertEquals(find.getString(R.string.dev_find_dialog_title), dialogOf(find).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // finding still at 0 shows that the first tap sent nothing to the earbuds.
        assertEquals(0, earbuds!!.finding)
        find.findViewById<View>(R.id.rl_item_r)!!.performClick()
        assertTrue(waitUntil { find.findViewById<View>(R.id.img_select_r)!!.isSelected })
        find.findViewById<View>(R.id.img_play)!!.performClick()
        // With the right ear chosen, the earbuds' finding value goes from 0 to 3; the same button
        // then toggles it back to 0.
        assertTrue(waitUntil { earbuds!!.finding == 3 })
        find.findViewById<View>(R.id.img_play)!!.performClick()
        assertTrue(waitUntil { earbuds!!.finding == 0 })
    }

    /**
     * Three confirmed actions on the restore screen: reset, button reset and clear pairing; the
     * last ends with more-settings unbinding the earbuds.
     */
    @Test
    fun restoreResetsTheEarbudsAndClearingPairingUnbindsThem() {
        val mac = "00:11:22:33:48:02"
        val more = more("13710000012", mac)
        more.findViewById<View>(R.id.tv_recover)!!.performClick()
        val toRestore = AppTestSupport.started(RestoreActivity::class.java)
        val restore = Robolectric.buildActivity(RestoreActivity::class.java, toRestore).setup().get()
        val buds = earbuds!!
        // A copy of the key map taken before any change, since buds.keys itself is changed below;
        // maps compare by entries, so a HashMap can be compared with the earbuds' sorted map.
        val defaultKeys = HashMap(buds.keys)
        // eqMode is set away from 0 on the earbuds so the reset has something to undo; success is
        // eqMode back at 0.
        buds.eqMode = 3
        restore.findViewById<View>(R.id.rl_reset)!!.performClick()
        confirm(restore)
        assertTrue(waitUntil { buds.eqMode == 0 })
        // The first key gets function 0xE, so the button reset must bring the whole map back to
        // the snapshot.
        buds.keys[buds.keys.firstKey()] = 0xE
        restore.findViewById<View>(R.id.rl_button)!!.performClick()
        confirm(restore)
        assertTrue(waitUntil { HashMap(buds.keys) == defaultKeys })
        restore.findViewById<View>(R.id.rl_clear)!!.performClick()
        confirm(restore)
        // Clearing pairing also closes the restore screen; both are awaited in one condition.
        assertTrue(waitUntil { buds.pairingCleared && restore.isFinishing })
        // Restore's result goes back with no data intent; more-settings is then expected to finish
        // with the unbind extra, which unbound checks.
        shadowOf(more).receiveResult(toRestore, shadowOf(restore).resultCode, null)
        unbound(more, mac)
    }

    /**
     * With the earbuds switched off, restore opens nothing, while unbind still removes them once
     * confirmed.
     */
    @Test
    fun unbindRemovesEarbudsThatAreOff() {
        val mac = "00:11:22:33:48:03"
        val more = more("13710000013", mac)
        earbuds!!.stop() // switched off: the app says so, and there is nothing to restore on them
        assertEquals(more.getString(R.string.device_disconnect), dialogOf(more).findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        more.findViewById<View>(R.id.tv_recover)!!.performClick()
        // peekNextStartedActivity is null when the recover tap started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        more.findViewById<View>(R.id.tv_unbind)!!.performClick()
        confirm(more)
        unbound(more, mac)
    }

    /** A guest adds MC02 earbuds from the scan, then unbinds them from their home's more-settings: gone from the list. */
    @Test
    fun guestUnbindDropsMc02FromTheList() {
        // Bluetooth permission, the adapter and the stored agree flag are all set up before the
        // welcome screen launches.
        DevTestSupport.grantBluetooth()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        MMKV.defaultMMKV().putBoolean("agree", true)
        val welcome = AccountSteps.launch(WelcomeActivity::class.java).get()
        welcome.binding.imgAgree.performClick()
        welcome.binding.tvExp.performClick() // "Try without an account"
        val main = DevTestSupport.openMain(AppTestSupport.started(MainActivity::class.java))
        // The MC02 earbuds are created only after the guest reaches the list; they are kept in the
        // inherited field so away() stops them.
        earbuds = DevTestSupport.earbuds("00:11:22:33:48:06", Product.MC02)
        main.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = AppTestSupport.open(DeviceAddActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)) // the scan starts 2 s after the screen shows
        // Advertised only once the 2 s have passed and the scan has started.
        earbuds!!.advertise()
        val found = add.findViewById<RecyclerView>(R.id.rcv_dev)!!
        assertTrue(waitUntil { found.childCount > 0 })
        // Connect on the first found row; 300 ms of main-looper work then runs before the A2DP
        // link is reported up.
        found.getChildAt(0).findViewById<View>(R.id.tv_connect)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        DevTestSupport.a2dpUp(earbuds!!.device)
        // The add screen closes once the link is up; the list must then hold just this one device.
        assertTrue(waitUntil { add.isFinishing })
        val list = main.findViewById<RecyclerView>(R.id.rcv_dev)!!
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 })
        list.getChildAt(0).performClick()
        val mc02 = AppTestSupport.open(MC02Activity::class.java)
        mc02.findViewById<View>(R.id.cl_more)!!.performClick()
        // A local toMore rather than the field: this test never calls more and hands the result to
        // the MC02 home itself.
        val toMore = AppTestSupport.started(MoreSettingActivity::class.java)
        val more = Robolectric.buildActivity(MoreSettingActivity::class.java, toMore).setup().get()
        more.findViewById<View>(R.id.tv_unbind)!!.performClick()
        confirm(more)
        assertTrue(waitUntil { more.isFinishing })
        shadowOf(mc02).receiveResult(toMore, shadowOf(more).resultCode, shadowOf(more).resultIntent)
        // The MC02 home closing and the list dropping to zero rows are polled together.
        assertTrue(waitUntil { mc02.isFinishing && list.adapter!!.itemCount == 0 })
    }

    /**
     * The manual row opens nothing until the server lists a manual for AIR_FIT; after that it
     * opens the manual screen, which downloads the file once and shows it.
     */
    @Test
    fun productManualDownloadedAndShownOnceListed() {
        val more = more("13710000014", "00:11:22:33:48:04")
        val guide = more.findViewById<View>(R.id.tv_guide)!!
        val app = shadowOf(RuntimeEnvironment.getApplication())
        guide.performClick() // no manual for the product yet: nothing opens
        // A condition that never holds makes waitUntil spend its full 300 ms, so the tap's lookup
        // has time to run before the check that nothing started.
        waitUntil(300) { false }
        assertNull(app.peekNextStartedActivity())
        // The app's bundled maintenance PDF serves as the manual's bytes.
        val pdf = RuntimeEnvironment.getApplication().assets.open("maintenance_guide.pdf").use { it.readBytes() }
        AppTestSupport.api.addProduct(Product.AIR_FIT.nameStr, pdf)
        // Each poll taps again, so the check passes as soon as any tap made after the listing
        // starts a screen.
        assertTrue(waitUntil { guide.performClick(); app.peekNextStartedActivity() != null })
        val toManual = AppTestSupport.started(ProductActivity::class.java)
        val manual = Robolectric.buildActivity(ProductActivity::class.java, toManual).setup().get()
        assertTrue(waitUntil { shown(manual) })
        assertEquals(View.GONE, manual.findViewById<View>(R.id.progressBar)!!.visibility)
        // The path after /api/ in the url extra names the file on the test server; a url ending in
        // /api/files/m.pdf gives files/m.pdf, whose download count must be exactly 1.
        val file = toManual.getStringExtra("url")!!.substringAfter("/api/")
        assertEquals(1, AppTestSupport.api.count(file))
    }

    @Test
    fun maintenanceGuideShownFromTheAsset() {
        val more = more("13710000015", "00:11:22:33:48:05")
        more.findViewById<View>(R.id.tv_maintenance)!!.performClick()
        val guide = AppTestSupport.open(MaintenanceGuideActivity::class.java)
        // The guide's title row shows the maintenance string; its PDF then shows without any
        // server listing.
        assertEquals(guide.getString(R.string.dev_setting_maintenance), guide.findViewById<TextView>(R.id.tv_tile)!!.text.toString())
        assertTrue(waitUntil { shown(guide) })
    }
}
