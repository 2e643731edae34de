package com.selviro.ai

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.data.response.UserInfo
import com.selviro.ai.manager.LoginManager
import com.selviro.ai.ui.dialog.MsgDialogFragment
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the AI job tests share: the module's message dialog, and an AI account signed in by the test's own call. */
object AiJobs {

    /** The showing message dialog of [act], waiting for it; null when none shows. */
    fun shown(act: FragmentActivity): Dialog? {
        var dialog: Dialog? = null
        // If the wait times out, dialog stays null, which callers treat as no dialog shown.
        AppTestSupport.waitUntil {
            // Only message dialogs still on screen count. A dismissed fragment's dialog is
            // skipped.
            dialog = act.supportFragmentManager.fragments.filterIsInstance<MsgDialogFragment>()
                .firstNotNullOfOrNull { f -> f.dialog?.takeIf { it.isShowing } }
            dialog != null
        }
        return dialog
    }

    /** The message [act]'s dialog shows. */
    fun msg(act: FragmentActivity): String? = shown(act)?.findViewById<TextView>(R.id.tv_msg)?.text?.toString()

    /** Checks the dialog shows the string [msgId] (when given), then taps its OK. */
    fun ok(act: FragmentActivity, msgId: Int = 0) {
        val dialog = shown(act)!!
        // Android resource ids are never 0, so 0 safely means "don't check the text".
        if (msgId != 0) assertEquals(act.getString(msgId), dialog.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        // The wait ensures the next step does not find this same dialog still showing.
        AppTestSupport.waitUntil { !dialog.isShowing }
    }

    /** POSTs a form to the AI stand-in's user service; returns the reply's JSON. */
    fun post(path: String, vararg form: Pair<String, String>): JsonObject {
        // The path is appended directly, so the base URL must end with a slash.
        val conn = URL(AppTestSupport.ai.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        // For an error status, HttpURLConnection throws here instead of returning JSON.
        return Gson().fromJson(conn.inputStream.bufferedReader().readText(), JsonObject::class.java)
    }

    /** [phone] signs in to the AI user service with a code (an account made on first use), kept as the module keeps it. */
    fun signedIn(phone: String): UserInfo {
        // A code must be requested first, or lastVerifyCode has nothing for this phone.
        post("user/sendVerifyCode", "userName" to phone)
        val data = post("user/loginByVcode", "userName" to phone, "vcode" to AppTestSupport.ai.lastVerifyCode(phone))
            .getAsJsonObject("data")
        return keep(data)
    }

    /** Keeps a login reply's token and user as the module does after its own login. */
    fun keep(data: JsonObject): UserInfo {
        val user = Gson().fromJson(data.get("userInfo"), UserInfo::class.java)
        // The login flag, token and user are stored just as the module's own login stores them, so
        // screens that check any of them see a signed-in user.
        LoginManager.getInstance().setLogin(true)
        LoginManager.getInstance().setUserToken(data.get("token").asString)
        LoginManager.getInstance().setUserInfo(user)
        return user
    }

    /** The phone is online, the AI features may record and use Bluetooth, and the earbuds carry its calls (HFP). */
    fun phoneOnlineWithHeadset() {
        // Recording and Bluetooth permissions are granted up front, so no permission prompt
        // interrupts the features.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to the active network, which is the one the app checks for
        // being online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        adapter.setEnabled(true)
        // Only the HEADSET profile is marked connected, which is how the earbuds carry calls.
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
    }
}
