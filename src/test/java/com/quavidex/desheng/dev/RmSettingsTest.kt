/*
 * Opens settings screens from rm.DeviceActivity homes on connected simulated earbuds, taps their
 * controls, and polls the earbuds' settings and the home's text until they match. Most screens are
 * opened with row, which taps a row on the home and takes the started activity. In-ear detection
 * is built from its intent instead, so its result can be handed back. Every wait goes through
 * settles, and setting labels a failure with the setting's address in hex.
 */
package com.quavidex.desheng.dev

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.DrainActivity
import com.quavidex.desheng.dev.activity.InEarDetectionActivity
import com.quavidex.desheng.dev.activity.SoundEffectActivity
import com.quavidex.desheng.main.data.HealthTime
import com.quavidex.desheng.main.dialog.PickerDialogFragment
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.quavidex.desheng.rm.DeviceActivity
import com.quavidex.desheng.rm.ItemSelectActivity
import com.quavidex.desheng.rm.LDACActivity
import com.quavidex.desheng.rm.LHDCActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Waits for [done] while the rm screens' own paced reads and writes (coroutine delays) run. */
internal fun settles(done: () -> Boolean) = waitUntil(8000) {
    // Idles 50 ms of main-looper time on each poll, for up to 8 s, so delayed coroutines on the
    // main thread run between checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    done()
}

/** The newer products' settings, opened from rm.DeviceActivity, read from and written to the earbuds. */
@RunWith(RobolectricTestRunner::class)
class RmSettingsTest : EarbudsTest() {

    /**
     * The failure message is the address as four hex digits; for example, 14 formats as 0x000E.
     */
    private fun setting(read: Int, value: Int) = assertTrue("0x%04X".format(read), settles { earbuds!!.settings[read] == value })

    /**
     * Taps the row with the given id on home and returns the screen it opened, as type.
     */
    private fun <T : Activity> row(home: Activity, id: Int, type: Class<T>): T {
        home.findViewById<View>(id)!!.performClick()
        return AppTestSupport.open(type)
    }

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Waits for a resumed dialog, then returns the last DialogFragment itself rather than its
     * view, so callers can reach both requireView and requireDialog.
     */
    private fun dialog(activity: FragmentActivity): DialogFragment {
        assertTrue(settles { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.isResumed } })
        return activity.supportFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
    }

    private fun mc20Home(phone: String, mac: String) = home(phone, mac, Product.MC20, DeviceActivity::class.java)

    @Test
    fun ldacOpenedWithDualDeviceTurnedOff() {
        val home = mc20Home("13720000141", "00:11:22:33:47:51")
        // Dual device is on before LDAC, so turning LDAC on must switch it off: 0x0E05 goes to 1
        // and 0x0E0C to 0.
        earbuds!!.settings[0x0E0C] = 1
        val ldac = row(home, R.id.cl_ldac_page, LDACActivity::class.java)
        tap(ldac, R.id.img_cl_ldac)
        setting(0x0E05, 1)
        setting(0x0E0C, 0)
        assertTrue(settles { ldac.findViewById<View>(R.id.img_cl_ldac)!!.isSelected })
    }

    @Test
    fun lhdcOpened() {
        val home = home("13720000142", "00:11:22:33:47:52", Product.MC03, DeviceActivity::class.java)
        val lhdc = row(home, R.id.cl_lhdc_page, LHDCActivity::class.java)
        tap(lhdc, R.id.img_cl_lhdc)
        setting(0x0E14, 1)
    }

    @Test
    fun noiseStyleChosenAndShownOnTheHome() {
        val home = home("13720000143", "00:11:22:33:47:53", Product.W30, DeviceActivity::class.java)
        val select = row(home, R.id.cl_noise_style, ItemSelectActivity::class.java)
        val rows = select.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The rows follow NoiseStyle's order, so DEPTH's ordinal is its row index; the test waits
        // until that row exists.
        assertTrue(settles { rows.childCount > NoiseStyle.DEPTH.ordinal })
        rows.getChildAt(NoiseStyle.DEPTH.ordinal).performClick()
        // The earbuds must receive DEPTH's command, and the home's text must then show DEPTH's
        // name.
        setting(0x0E20, NoiseStyle.DEPTH.command)
        assertTrue(settles { text(home, R.id.tv_noise_style) == home.getString(NoiseStyle.DEPTH.nameId) })
    }

    @Test
    fun drainStarted() {
        val drain = row(mc20Home("13720000144", "00:11:22:33:47:54"), R.id.cl_drain, DrainActivity::class.java)
        tap(drain, R.id.tv_start)
        // Start sends 1 to 0x0E03 and leaves the start button disabled.
        setting(0x0E03, 1)
        assertFalse(drain.findViewById<View>(R.id.tv_start)!!.isEnabled)
    }

    @Test
    fun inEarDetectionChosenAndShownOnTheHome() {
        val home = mc20Home("13720000145", "00:11:22:33:47:55")
        home.findViewById<View>(R.id.cl_in_ear_detection)!!.performClick()
        // Captured and built by hand so the home can be handed its result below.
        val asked = AppTestSupport.started(InEarDetectionActivity::class.java)
        val inEar = Robolectric.buildActivity(InEarDetectionActivity::class.java, asked).setup().get()
        val rows = inEar.findViewById<RecyclerView>(R.id.rcv)!!
        assertTrue(settles { rows.childCount == 3 })
        // The third of three rows sets 0x0E07 to 2 and closes the screen.
        rows.getChildAt(2).performClick()
        setting(0x0E07, 2)
        assertTrue(settles { inEar.isFinishing })
        shadowOf(home).receiveResult(asked, shadowOf(inEar).resultCode, shadowOf(inEar).resultIntent)
        // The home shows in_ear_not_action only after it receives the handed-back result.
        assertTrue(settles { text(home, R.id.tv_in_ear) == home.getString(R.string.in_ear_not_action) })
    }

    /** With LDAC on, the spatial effect is refused with the app's hint; the cinema one is set. */
    @Test
    fun soundEffectSetButSpatialNotWhileLdacIsOn() {
        val home = mc20Home("13720000146", "00:11:22:33:47:56")
        // LDAC is on at the earbuds before the screen opens; the screen's view model must read it
        // as true before the tap.
        earbuds!!.settings[0x0E05] = 1
        val effects = row(home, R.id.cl_sound_effect, SoundEffectActivity::class.java)
        assertTrue(settles { effects.mViewModel.ldacMode.value == true })
        tap(effects, R.id.rel_kj)
        // Any toast satisfies the wait; the latest toast's text is then checked, and eqMode must
        // still be 0.
        assertTrue(settles { ShadowToast.shownToastCount() > 0 })
        assertEquals(home.getString(R.string.need_close_ldac), ShadowToast.getTextOfLatestToast())
        assertEquals(0, earbuds!!.eqMode)
        tap(effects, R.id.rel_ly)
        // The other effect goes through: eqMode becomes 13 and its row is selected.
        assertTrue(settles { earbuds!!.eqMode == 13 })
        assertTrue(effects.findViewById<View>(R.id.rel_ly)!!.isSelected)
    }

    @Test
    fun dualDeviceOnTheHomeTurnsLdacOffOnceConfirmed() {
        val home = mc20Home("13720000147", "00:11:22:33:47:57")
        earbuds!!.settings[0x0E05] = 1
        assertTrue(settles { home.mViewModel.ldacMode.value == true })
        // Tapping dual device with LDAC on asks in a dialog; confirming sets 0x0E0C to 1 and
        // 0x0E05 to 0.
        tap(home, R.id.img_cl_double_device)
        dialog(home).requireView().findViewById<View>(R.id.tv_right)!!.performClick()
        setting(0x0E0C, 1)
        setting(0x0E05, 0)
    }

    @Test
    fun healthReminderSetAndShownOnTheHome() {
        val home = mc20Home("13720000148", "00:11:22:33:47:58")
        tap(home, R.id.cl_health)
        val picker = dialog(home).requireDialog()
        // The wheel is set straight to TWO_HOUR's index in the picker's own list, and OK then
        // sends TWO_HOUR's command id.
        picker.findViewById<OptionWheelLayout>(R.id.wheel_option)!!.wheelView.value =
            PickerDialogFragment.getHealthData().indexOf(HealthTime.TWO_HOUR)
        picker.findViewById<View>(R.id.tv_ok)!!.performClick()
        setting(0x0E09, HealthTime.TWO_HOUR.getCommandId())
        // The home's time text must equal HealthTime.TWO_HOUR's toString.
        assertTrue(settles { text(home, R.id.tv_time) == HealthTime.TWO_HOUR.toString() })
    }
}
