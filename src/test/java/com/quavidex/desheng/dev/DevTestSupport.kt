package com.quavidex.desheng.dev

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.earbuds.Earbuds
import java.net.HttpURLConnection
import java.net.URL

/** What the device tests share: a signed-in user owning devices at the API stand-in, Bluetooth
 *  permissions granted, and earbuds that come into reach. */
object DevTestSupport {

    /** Signs [phone] in as the app stores it (token and user id); returns the token. */
    fun signedIn(phone: String): String {
        // The user id is saved too, since Room lookups are keyed on it.
        val token = AppTestSupport.signIn(phone)
        UserManager.savaUserId(AppTestSupport.api.user(phone).id.toLong())
        return token
    }

    /** The user of [token] owns [mac] of [product] at the API stand-in (as the app's own add does). */
    fun ownAtServer(token: String, mac: String, product: Product, name: String = product.nameStr) {
        // The token decides the owner; the earbuds' address is the device id.
        AppTestSupport.post("device/upsert", """{"deviceId":"$mac","deviceType":"${product.productId}","deviceName":"$name"}""", token)
    }

    /**
     * Kept across tests in this object until closeMains() destroys them.
     */
    private val mains = ArrayList<ActivityController<MainActivity>>()

    /** The app started from its launcher as far as the Main screen (a signed-in user lands there). */
    fun startToMain(): MainActivity {
        // The splash routes a signed-in user to Main; the !! fails if it started nothing.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        return openMain(AppTestSupport.nextStarted()!!)
    }

    /** The Main screen that [toMain] starts, opened; [closeMains] closes it after the test. */
    fun openMain(toMain: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup().also { mains += it }.get()

    /** Closes the Main screens [openMain] opened, so that their device lists stop answering later tests' events. */
    fun closeMains() {
        // Taken down in the order Android uses: pause, stop, destroy.
        mains.forEach { it.pause().stop().destroy() }
        // Cleared so the next test does not destroy these again.
        mains.clear()
    }

    fun grantBluetooth() {
        // The Bluetooth scan and connect permissions plus location, all granted without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /** Earbuds of [product] switched on near the phone, bonded and serving SPP. */
    fun earbuds(mac: String, product: Product): Earbuds = Earbuds(mac, product).also { it.start() }

    /** The phone reports the earbuds' audio (A2DP) link up, as the system broadcasts it. */
    fun a2dpUp(device: BluetoothDevice) {
        // Sent like the system's own broadcast: the device extra and a connected state.
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
        )
    }
}
