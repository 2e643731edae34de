package com.quavidex.desheng.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.AppTestSupport.nextStarted
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.fragment.MyFragment
import com.quavidex.desheng.main.dialog.ToastDialog
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "Me" tab's jobs, each started from the Main screen's fourth tab and followed through the app's screens. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @Before
    fun servers() {
        AppTestSupport.api
        DeshengApp.instance().appStatus = 1 // as the splash leaves it
    }

    /** Signs [phone] in, opens Main, taps the "Me" tab, taps [row] and returns the screen it started. */
    private fun fromMe(phone: String, row: Int): Activity {
        AppTestSupport.signIn(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rl_my)!!.performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)?.view != null }
        main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)!!.requireView().findViewById<View>(row)!!.performClick()
        return follow()
    }

    private fun follow(): Activity {
        val next = nextStarted()!!
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    private fun toastShown(a: Activity): String? {
        var msg: String? = null
        waitUntil {
            msg = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ToastDialog>().lastOrNull()?.message
            msg != null
        }
        return msg
    }

    @Test
    fun nicknameIsSavedAndEmptyOneRefused() {
        val edit = fromMe("13600000001", R.id.img_avatar)
        edit.findViewById<View>(R.id.cl_nickname)!!.performClick()
        val nick = follow()
        nick.findViewById<EditText>(R.id.edt_name)!!.setText("")
        nick.findViewById<View>(R.id.tv_right)!!.performClick()
        assertEquals("Nickname required", toastShown(nick))
        nick.findViewById<EditText>(R.id.edt_name)!!.setText("Lan")
        nick.findViewById<View>(R.id.tv_right)!!.performClick()
        assertTrue(waitUntil { nick.isFinishing })
        assertEquals("Lan", AppTestSupport.api.user("13600000001").nickName)
    }

    @Test
    fun languageRowOpensPickerWhichSavesAndRestartsMain() {
        val settings = fromMe("13600000002", R.id.cl_setting)
        settings.findViewById<View>(R.id.language)!!.performClick()
        val pick = follow()
        val rows = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_functions)!!
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        pick.findViewById<View>(R.id.tv_right)!!.performClick()
        assertEquals("fr_fr", MMKV.defaultMMKV()!!.decodeString("KEY_LANGUAGE"))
        val restart = nextStarted()!!
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
