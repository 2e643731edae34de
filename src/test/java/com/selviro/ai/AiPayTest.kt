/*
 * Opens AuthPayActivity directly, with device extras, for a user marked signed in, and checks that
 * the plans are listed and the free-trial row is not shown. Activation is refused with the
 * agreement warning until the checkbox is ticked. With it ticked, the next refusal is the
 * wechat_not_install toast, which shows that the agreement check was passed.
 */
package com.selviro.ai

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.data.response.UserInfo
import com.selviro.ai.manager.LoginManager
import com.selviro.ai.ui.AuthPayActivity
import com.selviro.ai.viewmodel.AuthPayViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Pay/trial, started directly: the plans are listed, no trial is offered, and activation needs the agreement. */
@RunWith(RobolectricTestRunner::class)
class AiPayTest {

    @Test
    fun plansListedAndActivationNeedsAgreement() {
        // A bare expression, evaluated only for its effect before any screen is built.
        AppTestSupport.ai
        // A signed-in AI user, as the pay screen is reached only after login.
        LoginManager.getInstance().setLogin(true)
        LoginManager.getInstance().setUserInfo(UserInfo().apply { uid = "13500000003"; userName = "13500000003" })
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthPayActivity::class.java)
            .putExtra("device_name", "MC01").putExtra("device_mac", "00:11:22:33:44:66")
            .putExtra("device_bid", "39").putExtra("device_pid", "12")
        val act = Robolectric.buildActivity(AuthPayActivity::class.java, intent).setup().get()
        val vm = ViewModelProvider(act)[AuthPayViewModel::class.java]
        // Plans load asynchronously, so ll_price1 is checked only after the list is filled.
        assertTrue(AppTestSupport.waitUntil { !vm.chargeInfoListLiveData.value.isNullOrEmpty() })
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_price1)!!.visibility)
        // Not VISIBLE covers both GONE and INVISIBLE.
        assertTrue(act.findViewById<View>(R.id.ll_free_trial)!!.visibility != View.VISIBLE)

        // Selects the first plan before activating.
        act.findViewById<View>(R.id.ll_price1)!!.performClick()
        pastDebounce() // past the button's tap debounce
        val activate = act.findViewById<View>(R.id.tv_activate_now)!!
        activate.performClick()
        // Without the agreement ticked, activation stops at this toast.
        assertEquals(act.getString(R.string.activation_agreement_warn), ShadowToast.getTextOfLatestToast())

        // Sets the checkbox directly rather than clicking it.
        act.findViewById<CheckBox>(R.id.cb_user_agree_check)!!.isChecked = true
        pastDebounce()
        activate.performClick()
        // With the agreement ticked, the flow gets past the agreement check and stops at the
        // WeChat check.
        assertEquals(act.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast())
    }
}
