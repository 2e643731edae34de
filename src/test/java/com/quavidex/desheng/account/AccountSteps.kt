package com.quavidex.desheng.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.open
import com.quavidex.desheng.AppTestSupport.started
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.main.activity.SplashActivity
import com.quavidex.desheng.main.dialog.ToastDialog
import com.selviro.ai.util.SpUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** Steps the account job tests share: reaching the login screen, following started screens, reading messages. */
object AccountSteps {

    /** The API stand-in is up and no one is signed in. */
    fun signedOut() {
        // The value is discarded; the read stays for whatever touching api sets up, ahead of any
        // screen that calls the server.
        AppTestSupport.api
        // An empty token is what the tests treat as signed out; later checks read the same key and
        // expect it not empty.
        SpUtil.getInstance().putString("KEY_TOKEN", "")
    }

    /** The app's start: the splash, then the screen it routes to, which must be [cls]. */
    fun <T : Activity> launch(cls: Class<T>): ActivityController<T> {
        // The splash only routes. The screen it started is then built from that very intent, so
        // extras the splash adds reach [cls].
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        return Robolectric.buildActivity(cls, started(cls)).setup()
    }

    /** Start → Welcome (consent given) → "login" → the login screen. */
    fun openLogin(): LoginVerificationActivity {
        // Stored first so Welcome shows no consent dialog; the consent test clears it to get one.
        MMKV.defaultMMKV().putBoolean("agree", true)
        launch(WelcomeActivity::class.java).get().binding.tvLogin.performClick()
        return open(LoginVerificationActivity::class.java)
    }


    /** The message of the last ToastDialog the screen shows. */
    fun lastToastDialog(activity: FragmentActivity): String? {
        // The wait's result is ignored: if no ToastDialog appears, this returns null and the
        // caller's assertEquals reports it.
        AppTestSupport.waitUntil { activity.supportFragmentManager.fragments.any { it is ToastDialog } }
        return activity.supportFragmentManager.fragments.filterIsInstance<ToastDialog>().lastOrNull()?.message
    }

    /** Clicks the right (confirm) or left (cancel) button of the dialog [cls] the screen shows. */
    fun <T : DialogFragment> answer(activity: FragmentActivity, cls: Class<T>, confirm: Boolean) {
        AppTestSupport.waitUntil { activity.supportFragmentManager.fragments.any { cls.isInstance(it) } }
        // The last match is the newest dialog, since a screen can open the same dialog class
        // twice, as logout does.
        val dialog = activity.supportFragmentManager.fragments.last { cls.isInstance(it) }
        dialog.requireView().findViewById<TextView>(if (confirm) R.id.tv_right else R.id.tv_left)!!.performClick()
    }

    /** Taps [button] to ask for a code for [phone]; waits until the screen's [vmClass] holds the code id; the SMS code. */
    fun <T : ViewModel> smsCode(activity: FragmentActivity, vmClass: Class<T>, phone: String, button: View): String {
        button.performClick()
        val vm = ViewModelProvider(activity)[vmClass]
        // The code is read only once the view model holds a code id, that is after the server
        // answered this request. An earlier read could return a previous code or none.
        assertTrue(AppTestSupport.waitUntil { field(vm, "codeId") != null })
        return AppTestSupport.api.lastSmsCode(phone)
    }

    /**
     * Reads by name, so renaming the field breaks this at run time. getDeclaredField does not
     * search superclasses.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** Registers [phone] with a password at the server (the register job has its own test). */
    fun registerAtServer(phone: String) {
        // Returns early for a phone already registered with a password, so tests may call this
        // again for the same number.
        if (AppTestSupport.api.user(phone)?.hasPassword == true) return
        // The code id is asked for first; lastSmsCode below must then belong to this request.
        val codeId = AppTestSupport.smsCodeId(phone)
        AppTestSupport.post("register/phone", """{"phone":"$phone","code":"${AppTestSupport.api.lastSmsCode(phone)}","codeId":"$codeId","pwd":"x"}""")
    }
}
