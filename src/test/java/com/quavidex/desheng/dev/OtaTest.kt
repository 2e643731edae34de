package com.quavidex.desheng.dev

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jieli.otasdk.ui.OtaUpgradeActivityDm02
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.DM0202Activity
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import com.quavidex.desheng.dev.activity.OtaActivityDm02
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Firmware updates from a product home's more-settings. */
@RunWith(RobolectricTestRunner::class)
class OtaTest : EarbudsTest() {

    /** DM02 earbuds (firmware 1.0.0) with 1.0.1 published: their update screen, confirmed; the
     *  intent of the upgrade screen it asks for. */
    private fun dm02UpgradeAsked(phone: String, mac: String): Intent {
        AppTestSupport.api.putFirmware("DM02S", "1.0.1", ByteArray(5000) { (it * 7).toByte() })
        val home = home(phone, mac, Product.DM02BA_TWO, DM0202Activity::class.java)
        home.findViewById<View>(R.id.cl_more)!!.performClick()
        DevTestSupport.follow(MoreSettingActivity::class.java).findViewById<View>(R.id.tv_ota)!!.performClick()
        val ota = DevTestSupport.follow(OtaActivityDm02::class.java)
        val upgrade = ota.findViewById<TextView>(R.id.tv_upgrade)!!
        assertTrue(waitUntil { upgrade.text == ota.getString(R.string.dev_ota_upgrade) })
        upgrade.performClick()
        confirm(ota)
        val next = AppTestSupport.nextStarted()!!
        assertEquals(OtaUpgradeActivityDm02::class.java.name, next.component!!.className)
        return next
    }

    private fun confirm(activity: FragmentActivity) {
        waitUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_right)!!.performClick()
    }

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
        assertTrue(shown(upgrading, R.id.lay_fail))
    }
}
