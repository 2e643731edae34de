/*
 * Checks that placing an order for a plan does not by itself authorise a device: the device list
 * stays empty until the AI service marks the order paid. It signs in an account through AiJobs,
 * opens AuthDeviceListActivity and AuthPayActivity with device extras, and places the order
 * through AuthPayViewModel.getPayData. It then polls the order with checkOrderPayState while the
 * main looper is advanced past the polling time. The list activity is paused and resumed before
 * each check, first while the order is unpaid and again after setOrderPaid, and the single row
 * that appears is tapped to reopen the pay screen for the same MAC.
 */
package com.selviro.ai

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.selviro.ai.data.response.OrderInfo
import com.selviro.ai.data.response.PayDataInfo
import com.selviro.ai.ui.AuthDeviceListActivity
import com.selviro.ai.ui.AuthPayActivity
import com.selviro.ai.viewmodel.AuthPayViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The authorised-device list and a plan's order (both started directly: the licence gate never lets the
 *  app reach them). WeChat is not installed here, so the test places the order the activate button would. */
@RunWith(RobolectricTestRunner::class)
class AiDevicesTest {

    @Test
    fun orderStaysUnpaidAndOnlyAPaidOneListsTheDevice() {
        // Signs in first, so LoginManager holds the user and token when both activities start.
        AiJobs.signedIn("13520000021")
        val listing = Robolectric.buildActivity(AuthDeviceListActivity::class.java).setup()
        val list = listing.get()
        // Before any order, the list shows its empty-state view.
        assertTrue(waitUntil { list.findViewById<View>(R.id.tv_no_record)!!.visibility == View.VISIBLE })

        // The extras describe the device the order is for; the same MAC is checked again when the
        // listed row is tapped.
        val pay = Robolectric.buildActivity(AuthPayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AuthPayActivity::class.java).putExtra("device_name", "MC01")
                .putExtra("device_mac", MAC).putExtra("device_bid", "39").putExtra("device_pid", "12")).setup().get()
        val vm = ViewModelProvider(pay)[AuthPayViewModel::class.java]
        // Plans load asynchronously; the first plan's chargeId is the one ordered.
        assertTrue(waitUntil { !vm.chargeInfoListLiveData.value.isNullOrEmpty() })
        var orderId: String? = null
        // The callback only records the order id; a failure leaves orderId null, so the wait below
        // fails.
        vm.getPayData(vm.chargeInfoListLiveData.value!!.first().chargeId, "1", "39", "12", MAC, "MC01",
            callback<PayDataInfo>({ orderId = it.orderId }, {}))
        assertTrue(waitUntil { orderId != null })
        var paid: Boolean? = null
        // paid starts null to mean no answer yet; onResult sets true and onFail sets false.
        vm.checkOrderPayState(orderId, callback<OrderInfo>({ paid = true }, { paid = false }))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)) // the app polls the order for 30 s
        assertTrue(waitUntil { paid != null })
        // After 31 s of looper time the polling has ended without payment, which the app reports
        // through onFail.
        assertEquals(false, paid)
        listing.pause().resume()
        // A plain 500 ms wait: the condition is never true, so this only gives the resumed list
        // time to load.
        waitUntil(500) { false }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tv_no_record)!!.visibility)

        AppTestSupport.ai.setOrderPaid(orderId) // the payment provider's notice
        listing.pause().resume()
        val rows = list.findViewById<RecyclerView>(R.id.rv_content)!!
        // Once the order is paid, exactly one device row appears.
        assertTrue(waitUntil { rows.childCount == 1 })
        assertEquals("MC01", rows.getChildAt(0).findViewById<TextView>(R.id.tv_device_name)!!.text.toString())
        rows.getChildAt(0).performClick()
        // Tapping the row must start AuthPayActivity for the same MAC.
        assertEquals(MAC, AppTestSupport.started(AuthPayActivity::class.java).getStringExtra("device_mac"))
    }

    /**
     * Adapts two lambdas to AuthPayViewModel.IDataCallback, so each step can capture its outcome
     * in a local variable.
     */
    private fun <T> callback(result: (T) -> Unit, fail: () -> Unit) = object : AuthPayViewModel.IDataCallback<T> {
        override fun onResult(data: T) = result(data)
        override fun onFail() = fail()
    }

    private companion object {
        /**
         * Shared by the pay screen's extras, the order and the final check of the started intent.
         */
        const val MAC = "00:11:22:33:52:21"
    }
}
