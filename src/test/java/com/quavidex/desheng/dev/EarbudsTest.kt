package com.quavidex.desheng.dev

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.utils.DeviceManager
import org.junit.After
import org.junit.Assert.assertTrue
import standin.earbuds.Earbuds

/** Tests on one pair of earbuds owned by a signed-in user, reached from the device list. */
abstract class EarbudsTest {

    /**
     * Set by listWith. It stays null in tests that never own earbuds, which away() allows for.
     */
    protected var earbuds: Earbuds? = null

    @After
    fun away() {
        // Switching the earbuds off ends the link, so the app's threads report it before the wait
        // below.
        earbuds?.stop()
        // the app's Bluetooth threads report the link's end to the main looper a moment later: let that run
        // here, not in the next test's setup (where the old screens are gone)
        waitUntil(500) { false }
        // Closes the main screens so a later test starts on a fresh one.
        DevTestSupport.closeMains()
        DeviceManager.unInitBt() // the device manager outlives the test's app (and screens may have set it up again)
    }

    /** A signed-in [phone] owning [product] earbuds at [mac], switched on; the app started to its list. */
    protected fun listWith(phone: String, mac: String, product: Product): MainActivity {
        DevTestSupport.grantBluetooth()
        val token = DevTestSupport.signedIn(phone)
        DevTestSupport.ownAtServer(token, mac, product)
        earbuds = DevTestSupport.earbuds(mac, product)
        val main = DevTestSupport.startToMain()
        waitUntil { main.findViewById<TabLayout>(R.id.tabLayout) != null }
        // The tab index is the ear type's ordinal, so the tabs follow that enum's order.
        main.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(product.getEarType().ordinal)!!.select()
        // Waits until the owned earbuds are listed under their tab.
        assertTrue(waitUntil { (main.findViewById<RecyclerView>(R.id.rcv_dev)?.adapter?.itemCount ?: 0) > 0 })
        return main
    }

    protected fun reconnect(main: MainActivity, mac: String) {
        DevTestSupport.a2dpUp(earbuds!!.device)
        // Connected means the device manager itself counts the mac as connected.
        assertTrue(waitUntil { DeviceManager.isDevConnect(mac) })
    }

    /** The view of the last dialog [activity] shows, once it has one. */
    protected fun dialogOf(activity: FragmentActivity): View {
        // A DialogFragment's view appears only after its transaction runs, so this waits for one
        // with a view.
        assertTrue(waitUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } })
        // The last one is taken when several dialogs have been shown.
        return (activity.supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment).requireView()
    }

    /** Confirms the dialog [activity] shows. */
    protected fun confirm(activity: FragmentActivity) = dialogOf(activity).findViewById<View>(R.id.tv_right)!!.performClick()

    /** The product home of [product] opened from the list, with its earbuds connected. */
    protected fun <T : Activity> home(phone: String, mac: String, product: Product, type: Class<T>): T {
        val main = listWith(phone, mac, product)
        // Connected before opening, so the home reads live earbuds from the start.
        reconnect(main, mac)
        // Under the selected tab the owned earbuds are the only row.
        main.findViewById<RecyclerView>(R.id.rcv_dev)!!.getChildAt(0).performClick()
        return AppTestSupport.open(type)
    }

}
