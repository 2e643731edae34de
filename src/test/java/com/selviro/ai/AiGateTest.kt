package com.selviro.ai

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.manager.AuthManager
import com.selviro.ai.ui.AIHomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The way in: the app's licence calls, the AI home, and a feature tile ending in the refusal for auth type 1. */
@RunWith(RobolectricTestRunner::class)
class AiGateTest {

    @Test
    fun featureTileEndsInRefusal() {
        AppTestSupport.ai
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        // The earbuds are connected as a headset.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        // What MC01Activity.aiLicenseGo does with the licence the earbuds report.
        FeatureAi.getInstance().setDeviceId("00:11:22:33:44:55")
            .setDeviceModel("8984", "39", "12").setDeviceAuthInfo("39", "12", "LICENCE-FROM-EARBUDS")
        val home = Robolectric.buildActivity(AIHomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.bt_mt)!!.performClick()
        var dialog: DialogFragment? = null
        assertTrue(AppTestSupport.waitUntil {
            dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstOrNull { it.javaClass.simpleName == "MsgDialogFragment" }
            dialog?.dialog?.isShowing == true
        })
        val text = dialog!!.dialog!!.window!!.decorView.allText()
        assertTrue(text, text.contains(home.getString(R.string.ai_activation_failed_license_invalid)))
        assertFalse(AuthManager.getInstance().isAuth)
        assertTrue(shadowOf(home).nextStartedActivity == null)
    }

    private fun android.view.View.allText(): String = when (this) {
        is TextView -> text.toString()
        is android.view.ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).allText() }
        else -> ""
    }
}
