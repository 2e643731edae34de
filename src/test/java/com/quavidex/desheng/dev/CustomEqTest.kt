package com.quavidex.desheng.dev

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.activity.EqActivityMC01
import com.quavidex.desheng.dev.activity.EqCustomActivity
import com.quavidex.desheng.dev.activity.MC01Activity
import com.quavidex.desheng.rm.CustomEqActivity
import com.quavidex.desheng.rm.DeviceActivity
import com.quavidex.desheng.rm.EqActivity
import com.quavidex.desheng.rm.EqSystemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Preset and custom EQ, from the MC01 home (older protocol) and rm.DeviceActivity (newer products). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CustomEqTest : EarbudsTest() {

    private fun <T : Activity> eqOf(home: Activity, type: Class<T>): T {
        home.findViewById<View>(R.id.cl_eq)!!.performClick()
        return AppTestSupport.open(type)
    }

    private fun row(list: RecyclerView, i: Int): View {
        // Rows come in later; getChildAt sees only laid-out rows, so [i] must fall within those on
        // screen.
        assertTrue(waitUntil { list.childCount > i })
        return list.getChildAt(i)
    }

    /** Types [text] into the name dialog [activity] shows and confirms it; true when the dialog closed. */
    private fun nameDialog(activity: FragmentActivity, text: String): Boolean {
        // Waits for a dialog that has its view, since the list can also hold other fragments.
        assertTrue(waitUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } })
        val dialog = activity.supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edt_msg)!!.setText(text)
        dialog.requireView().findViewById<View>(R.id.tv_right)!!.performClick()
        // An empty name keeps the dialog open; after 500 ms without it closing, this returns
        // false.
        return waitUntil(500) { !dialog.isAdded }
    }

    /** [view] scrolled to as a user would: true when it then lies wholly inside the window. */
    private fun reachable(view: View): Boolean {
        // With immediate true, parents scroll at once, without animation.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        val shown = Rect()
        // Partly visible is not enough: the whole height must show.
        return view.getGlobalVisibleRect(shown) && shown.height() == view.height
    }

    /** The first band's bar, scrolled to, dragged to its top and let go. */
    private fun dragFirstBandUp(custom: Activity) {
        val bar = row(custom.findViewById(R.id.recycler_view)!!, 0).findViewById<SeekBar>(R.id.seekbar)!!
        assertTrue(reachable(bar))
        bar.progress = bar.max
        // Setting progress in code is not a user drag; this call plays the finger lifting.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    /**
     * Curves are stored per user and per earbuds address.
     */
    private fun saved(mac: String) = DbManager.loadAllEqCustomSync(UserManager.getUserId(), mac)

    @Test
    fun mc01PresetEqChosenOnTheEarbuds() {
        val home = home("13720000121", "00:11:22:33:47:31", Product.MC01, MC01Activity::class.java)
        val eq = eqOf(home, EqActivityMC01::class.java)
        row(eq.findViewById(R.id.rcv_eq)!!, 3).performClick()
        assertTrue(waitUntil { earbuds!!.eqMode == 3 && earbuds!!.settings[0x0802] == 1 })
    }

    @Test
    fun newerProductPresetEqChosenAndShownOnItsHome() {
        val home = home("13720000122", "00:11:22:33:47:32", Product.MC05, DeviceActivity::class.java)
        val presets = eqOf(home, EqActivity::class.java).findViewById<RecyclerView>(R.id.rcv_eq)!!
        row(presets, 2).performClick()
        // Read from the adapter at the same index, so the test does not fix which preset sits at
        // row 2.
        val preset = (presets.adapter as EqSystemAdapter).dataList[2].eqGain
        assertTrue(waitUntil { earbuds!!.eqMode == preset.command })
        assertEquals(home.getString(preset.nameId), home.findViewById<TextView>(R.id.tv_eq)!!.text.toString())
    }

    /** [eq]'s custom curves opened, as [type], with their add row tapped. */
    private fun <T : FragmentActivity> addAsked(eq: Activity, type: Class<T>): T {
        eq.findViewById<View>(R.id.cl_custom)!!.performClick()
        // Row 0 of the custom list is the add row.
        return AppTestSupport.open(type).also { row(it.findViewById(R.id.rcv)!!, 0).performClick() }
    }

    /** In [custom], whose add dialog is open: a curve named "Desk" added and chosen on the earbuds, its first band
     *  raised in Room and on the earbuds (which take a saved gain as [sent] gives it), then renamed "Bass". */
    private fun curveAddedRaisedRenamed(custom: FragmentActivity, mac: String, sent: (Int) -> Int) {
        assertTrue(nameDialog(custom, "Desk"))
        // The new curve is chosen as mode 0x11, the slot whose gains are checked below.
        assertTrue(settles { earbuds!!.eqMode == 0x11 })
        // Kept so the drag must visibly change what is saved.
        val flat = saved(mac).single().data[0]
        dragFirstBandUp(custom)
        assertTrue(settles { saved(mac).single().data[0] != flat })
        // [sent] maps the saved gain to what the earbuds hold; with the MC01 rule a saved 12
        // arrives as (12 + 12) * 5 = 120.
        assertTrue(settles { earbuds!!.customEq[0x11]!![0].toInt() == sent(saved(mac).single().data[0]) })
        val edit = custom.findViewById<View>(R.id.tv_edit)!!
        // The edit control can lie below the list, so it must be reachable by scrolling.
        assertTrue(reachable(edit))
        edit.performClick()
        assertTrue(nameDialog(custom, "Bass"))
        assertEquals("Bass", saved(mac).single().eqName)
    }

    /** MC01: the curve is not added under an empty name. */
    @Test
    fun mc01CustomEqAddedRaisedAndRenamedButNotNamedEmpty() {
        val mac = "00:11:22:33:47:33"
        val home = home("13720000123", mac, Product.MC01, MC01Activity::class.java)
        val custom = addAsked(eqOf(home, EqActivityMC01::class.java), EqCustomActivity::class.java)
        // After the refused empty name the dialog stays open; the "Desk" step below types into
        // that same dialog.
        assertTrue(!nameDialog(custom, ""))
        assertTrue(saved(mac).isEmpty())
        // A saved 0 is sent as 60, a saved -12 as 0.
        curveAddedRaisedRenamed(custom, mac) { (it + 12) * 5 } // dB as the older earbuds take it
    }

    @Test
    fun newerProductCustomEqAddedRaisedAndRenamed() {
        val mac = "00:11:22:33:47:34"
        val home = home("13720000124", mac, Product.MC05, DeviceActivity::class.java)
        val custom = addAsked(eqOf(home, EqActivity::class.java), CustomEqActivity::class.java)
        // Newer products take the saved gain unchanged.
        curveAddedRaisedRenamed(custom, mac) { it }
    }
}
