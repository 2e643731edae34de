/*
 * Drives the welcome and login screens under Robolectric through whole user journeys and checks
 * what they leave in MMKV, SpUtil and UserManager. Each test starts signed out, clicks real views
 * and follows each started screen with the AccountSteps and AppTestSupport helpers. Feedback is
 * read two ways: ShadowToast for plain toasts, and lastToastDialog for ToastDialog fragments,
 * which it waits for. The password test registers its phone at the server first, so that an
 * account with a password exists before the login screen opens.
 */
package com.quavidex.desheng.account

import android.widget.TextView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.R
import com.quavidex.desheng.account.AccountSteps.lastToastDialog
import com.quavidex.desheng.AppTestSupport.open
import com.quavidex.desheng.account.AccountSteps.openLogin
import com.quavidex.desheng.AppTestSupport.started
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.account.vm.LoginVerificationVm
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.PermissionDialog
import com.selviro.ai.util.SpUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account jobs from the welcome screen: consent, guest use, and logging in by SMS code or password. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * Runs before each test: signedOut touches AppTestSupport.api before anything else calls it
     * and blanks KEY_TOKEN, so no test starts with a token another one left.
     */
    @Before
    fun servers() {
        AccountSteps.signedOut()
    }

    @Test
    fun consentThenGuestUseSendsLoginTabsToLogin() {
        // Consent is cleared first so WelcomeActivity shows its PermissionDialog; single() fails
        // the test if there is none or more than one.
        MMKV.defaultMMKV().putBoolean("agree", false)
        val welcome = AccountSteps.launch(WelcomeActivity::class.java).get()
        val consent = welcome.supportFragmentManager.fragments.filterIsInstance<PermissionDialog>().single()
        consent.requireView().findViewById<TextView>(R.id.tv_agree)!!.performClick()
        // Agreeing must set both flags, MMKV's "agree" and SpUtil's "is_agree_policy".
        assertTrue(MMKV.defaultMMKV().getBoolean("agree", false))
        assertTrue(SpUtil.getInstance().getBoolean("is_agree_policy", false))

        welcome.binding.tvExp.performClick() // the agreement box is not ticked yet
        // The refusal comes as a ToastDialog whose message is the welcome_privacy_agree_hint
        // string.
        assertEquals(welcome.getString(R.string.welcome_privacy_agree_hint), lastToastDialog(welcome))

        // assertNotSame compares by identity, so the tap must make current return a different
        // drawable object than before.
        val unticked = welcome.binding.imgAgree.drawable.current
        welcome.binding.imgAgree.performClick()
        assertNotSame(unticked, welcome.binding.imgAgree.drawable.current) // the box shows it is ticked
        welcome.binding.tvExp.performClick()
        // With the box ticked, guest use opens MainActivity; tapping My there while signed out
        // must start LoginVerificationActivity.
        val main = open(MainActivity::class.java)
        main.binding.rlMy.performClick()
        started(LoginVerificationActivity::class.java)
    }

    @Test
    fun loginBySmsCode() {
        val phone = "13800000101"
        val login = openLogin()
        val form = login.binding.layPhone
        // Asking for a code before a phone is typed shows a plain toast, read through ShadowToast,
        // not a ToastDialog.
        form.tvVerification.performClick() // no phone yet
        assertEquals(login.getString(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast())

        form.edtPhone.setText(phone)
        // smsCode taps the button, waits until LoginVerificationVm's codeId field is set, then
        // reads the code the server last sent this phone.
        val code = AccountSteps.smsCode(login, LoginVerificationVm::class.java, phone, form.tvVerification)
        // The label turns into digits followed by "s", e.g. "60s", once the count-down starts.
        assertTrue(AppTestSupport.waitUntil { form.tvVerification.text.matches(Regex("\\d+s")) }) // the count-down runs
        form.edtCode.setText(code)
        form.imgAgree.performClick()
        form.tvLogin.performClick()

        // Success means Main starts, a non-empty token is stored and UserManager holds a user with
        // this phone.
        started(MainActivity::class.java)
        assertTrue(SpUtil.getInstance().getString("KEY_TOKEN", "")!!.isNotEmpty())
        assertEquals(phone, UserManager.getUserInfo()?.phone)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun loginByPassword() {
        val phone = "13800000102"
        // registerAtServer returns early if the phone already has a password; otherwise it
        // registers it with a fresh SMS code.
        AccountSteps.registerAtServer(phone)
        val login = openLogin()
        // The tab must have been laid out with a width before tapping it means anything.
        assertTrue(login.binding.tvSecret.width > 0) // the password tab is there to tap
        assertFalse(login.binding.laySecret.root.isShown) // the code form shows first
        login.binding.tvSecret.performClick()
        val form = login.binding.laySecret
        form.edtPhone.setText(phone)
        form.edtSecret.setText("secret12")
        form.tvLogin.performClick() // agreement not ticked
        // The password form refuses with login_privacy_agree_hint, a different string from the
        // welcome screen's hint.
        assertEquals(login.getString(R.string.login_privacy_agree_hint), lastToastDialog(login))

        form.imgAgree.performClick()
        form.tvLogin.performClick()
        started(MainActivity::class.java)
        assertEquals(phone, UserManager.getUserInfo()?.phone)
    }
}
