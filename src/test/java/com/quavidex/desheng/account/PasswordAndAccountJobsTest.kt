/*
 * Tests the account jobs beyond login under Robolectric: registering, resetting a forgotten
 * password, and from Settings changing the password, logging out and deleting the account. Each
 * test starts signed out, reaches its screen by clicking through the app, and checks both the
 * screen's answer and the state afterwards, at the server through AppTestSupport.api or locally
 * through UserManager and SpUtil. Where a form holds a mismatch or a wrong code, the test first
 * checks the ToastDialog message, then corrects that one field and submits again on the same
 * screen. openSettings signs in directly instead of going through the login screen.
 */
package com.quavidex.desheng.account

import android.view.View
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.R
import com.quavidex.desheng.account.AccountSteps.answer
import com.quavidex.desheng.account.AccountSteps.lastToastDialog
import com.quavidex.desheng.AppTestSupport.open
import com.quavidex.desheng.account.AccountSteps.openLogin
import com.quavidex.desheng.account.AccountSteps.smsCode
import com.quavidex.desheng.account.activity.ChangePasswordActivity
import com.quavidex.desheng.account.activity.ForgotPwdActivity
import com.quavidex.desheng.account.activity.RegisterActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.account.vm.ForgotPwdVm
import com.quavidex.desheng.account.vm.RegisterVm
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.mine.activity.AccountManagementActivity
import com.quavidex.desheng.mine.activity.SettingsActivity
import com.selviro.ai.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Register, reset a forgotten password, and from Settings: change password, logout, delete the account. */
@RunWith(RobolectricTestRunner::class)
class PasswordAndAccountJobsTest {

    /**
     * Each test begins with KEY_TOKEN blanked, so no sign-in carries over from another test.
     */
    @Before
    fun servers() {
        AccountSteps.signedOut()
    }

    @Test
    fun register() {
        val phone = "13800000201"
        val login = openLogin()
        // Registering is reached from the login screen's register link.
        login.binding.tvRegister.performClick()
        val reg = open(RegisterActivity::class.java)
        reg.binding.edtPhone.setText(phone)
        // smsCode waits for RegisterVm's codeId before reading the code the server sent, so the
        // code typed is the current one.
        reg.binding.edtCode.setText(smsCode(reg, RegisterVm::class.java, phone, reg.binding.tvVerification))
        reg.binding.edtSecret.setText("secret12")
        reg.binding.edtSecret2.setText("secret13")
        reg.binding.imgAgree.performClick()
        reg.binding.tvRegister.performClick()
        // Passwords differing by one character must be refused with
        // login_register_secret_not_equal.
        assertEquals(reg.getString(R.string.login_register_secret_not_equal), lastToastDialog(reg))

        // Only the repeat field is corrected; the rest of the form stays filled, so this tap must
        // finish the screen and leave the server user with a password.
        reg.binding.edtSecret2.setText("secret12")
        reg.binding.tvRegister.performClick()
        assertTrue(AppTestSupport.waitUntil { reg.isFinishing })
        assertTrue(AppTestSupport.api.user(phone).hasPassword)
    }

    @Test
    fun resetForgottenPassword() {
        val phone = "13800000202"
        // registerAtServer gives the phone an account with a password at the server first.
        AccountSteps.registerAtServer(phone)
        val login = openLogin()
        login.binding.tvSecret.performClick()
        login.binding.laySecret.tvForgotPwd.performClick()
        val forgot = open(ForgotPwdActivity::class.java)
        forgot.binding.edtPhone.setText(phone)
        forgot.binding.edtCode.setText("000000") // a wrong code: the server's own message
        // The wrong code was typed before the request, so smsCode's return is ignored: the form
        // keeps "000000" while a real code now exists at the server.
        smsCode(forgot, ForgotPwdVm::class.java, phone, forgot.binding.tvVerification)
        forgot.binding.edtSecret.setText("newpass1")
        forgot.binding.edtSecret2.setText("newpass1")
        forgot.binding.tvModify.performClick()
        // The literal is the server's message shown as-is in a ToastDialog, not an app string
        // resource.
        assertEquals("Wrong verification code", lastToastDialog(forgot))

        // The code the server last sent replaces the wrong one; success finishes the screen and
        // stores a token, so a reset also signs the user in.
        forgot.binding.edtCode.setText(AppTestSupport.api.lastSmsCode(phone))
        forgot.binding.tvModify.performClick()
        assertTrue(AppTestSupport.waitUntil { forgot.isFinishing })
        assertTrue(SpUtil.getInstance().getString("KEY_TOKEN", "")!!.isNotEmpty())
    }

    /** Signed in as [phone]: start → Main → My → Settings. */
    private fun openSettings(phone: String): SettingsActivity {
        // signIn stores the sign-in without the login screen; launch then runs the splash and
        // requires it to start MainActivity.
        AppTestSupport.signIn(phone)
        val main = AccountSteps.launch(MainActivity::class.java).get()
        main.binding.rlMy.performClick()
        // The My tab's content may not exist right after the tap, so the test waits for
        // cl_setting; this wait is not asserted, and a view still missing fails at the !! below.
        AppTestSupport.waitUntil { main.findViewById<View>(R.id.cl_setting) != null }
        main.findViewById<View>(R.id.cl_setting)!!.performClick()
        return open(SettingsActivity::class.java)
    }

    @Test
    fun changePassword() {
        val phone = "13800000203"
        // The account is registered with a password before Settings opens, so there is a password
        // to change.
        AccountSteps.registerAtServer(phone)
        val settings = openSettings(phone)
        settings.binding.accountManagement.performClick()
        open(AccountManagementActivity::class.java).binding.changePassword.performClick()
        val change = open(ChangePasswordActivity::class.java)
        change.binding.edtPhone.setText(phone)
        // The change-password screen keeps its code id in ForgotPwdVm, the same view model as the
        // forgot-password screen.
        change.binding.edtCode.setText(smsCode(change, ForgotPwdVm::class.java, phone, change.binding.tvVerification))
        change.binding.edtSecret.setText("changed1")
        change.binding.edtSecret2.setText("changed2")
        change.binding.tvModify.performClick()
        // A mismatched repeat is refused with the same message as on the register screen.
        assertEquals(change.getString(R.string.login_register_secret_not_equal), lastToastDialog(change))

        change.binding.edtSecret2.setText("changed1")
        change.binding.tvModify.performClick()
        // After the repeat is corrected, the screen finishing is the sign of success.
        assertTrue(AppTestSupport.waitUntil { change.isFinishing })
    }

    @Test
    fun logout() {
        val settings = openSettings("13800000204")
        settings.binding.signOut.performClick()
        // The left button cancels: the ConfirmDialog's answer leaves UserManager still reporting a
        // login.
        answer(settings, ConfirmDialog::class.java, confirm = false) // changed their mind: still signed in
        assertTrue(UserManager.isLogin())

        settings.binding.signOut.performClick()
        // Confirming logs out: WelcomeActivity must start, and UserManager then has neither a
        // login nor user info.
        answer(settings, ConfirmDialog::class.java, confirm = true)
        AppTestSupport.started(WelcomeActivity::class.java)
        assertFalse(UserManager.isLogin())
        assertNull(UserManager.getUserInfo())
    }

    @Test
    fun deleteAccount() {
        // This phone is not passed to registerAtServer; the account deleted is the one
        // openSettings signs in.
        val phone = "13800000205"
        openSettings(phone).binding.accountManagement.performClick()
        val manage = open(AccountManagementActivity::class.java)
        manage.binding.cancelAccount.performClick()
        // Confirming cancelAccount must send the user to WelcomeActivity signed out and leave the
        // server without the phone, so api.user returns null.
        answer(manage, ConfirmDialog::class.java, confirm = true)
        AppTestSupport.started(WelcomeActivity::class.java)
        assertFalse(UserManager.isLogin())
        assertNull(AppTestSupport.api.user(phone))
    }
}
