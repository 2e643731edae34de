/*
 * Signs in, puts two devices of different ear types on the test server along with a banner, and
 * starts the app to its list. It then checks that each device shows only under its own tab, that
 * Room holds both, and that the banner gets an adapter.
 */
package com.quavidex.desheng.dev

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.adapter.DeviceItemAdapter
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The device list: the server's devices merged into Room, shown by ear type under the tabs, with the banner. */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {

    @Test
    fun serverDevicesListedByTabUnderBanner() {
        val token = DevTestSupport.signedIn("13700000001")
        AppTestSupport.api.addBanner(AppTestSupport.api.baseUrl() + "files/banner.png", "https://example.com/")
        DevTestSupport.ownAtServer(token, "00:11:22:33:44:01", Product.AS10_ANC)
        DevTestSupport.ownAtServer(token, "00:11:22:33:44:02", Product.MC05)
        val main = DevTestSupport.startToMain()
        // The result is not asserted: if the list view never appeared, the !! on the next line
        // fails.
        waitUntil { main.findViewById<RecyclerView>(R.id.rcv_dev) != null }
        val list = main.findViewById<RecyclerView>(R.id.rcv_dev)!!
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)!!

        // OWS is the tab the list opens on
        val shown = { (list.adapter as DeviceItemAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)?.modelInt } } }
        // Only MC05 shows on tab 1, where the list opens; the rows' model ids are compared as a
        // list, so both order and count matter.
        assertTrue(waitUntil { shown() == listOf(Product.MC05.productId) })
        assertEquals(1, tabs.selectedTabPosition)
        // Selecting tab 0 is checked without waiting: its rows must already be just AS10_ANC.
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf(Product.AS10_ANC.productId), shown())
        // Room keeps both devices whichever tab is shown.
        assertEquals(2, DbManager.loadAllDeviceSync(UserManager.userId).size)
        assertTrue(waitUntil { main.findViewById<Banner<*, *>>(R.id.vp_banner_image)!!.adapter != null })
    }
}
