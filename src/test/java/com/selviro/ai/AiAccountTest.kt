/*
 * Drives each AI account screen under Robolectric and checks the message it shows, whether it
 * closes, and the account state afterwards. Most flows go through withCode: request a code, read
 * back the code issued for that user id, fill in the remaining fields, tick the agreement if
 * present, submit, then expect the given message and a finishing screen. logIn checks the result
 * from the outside by logging in with the new credentials and waiting for AIHomeActivity.
 * AiJobs.ok follows each step that should produce a given string.
 */
package com.selviro.ai

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.ai
import com.selviro.ai.manager.LoginManager
import com.selviro.ai.ui.AIHomeActivity
import com.selviro.ai.ui.BindPhoneActivity
import com.selviro.ai.ui.EditEmailActivity
import com.selviro.ai.ui.EditPasswordActivity
import com.selviro.ai.ui.EditPhoneActivity
import com.selviro.ai.ui.LoginActivity
import com.selviro.ai.ui.RegisterActivity
import com.selviro.ai.ui.RetrievePasswordActivity
import com.selviro.ai.ui.UserInfoActivity
import com.selviro.ai.ui.dialog.MsgDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** The AI account screens (the user module is off in this app, so each is started directly), against the
 *  AI stand-in's in-memory accounts; codes are read where the phone or mailbox would receive them. */
@RunWith(RobolectricTestRunner::class)
class AiAccountTest {

    @Test
    fun registerThenLogIn() {
        val reg = screen(RegisterActivity::class.java)
        reg.findViewById<View>(R.id.tv_get_vcode)!!.performClick()
        AiJobs.ok(reg, R.string.ai_please_input_email) // no phone or email typed yet
        // The password is typed twice, into both password fields.
        withCode(reg, "13520000011", R.id.tv_register, R.string.ai_register_success, R.id.tv_password to PW, R.id.tv_password_again to PW)
        logIn("13520000011", PW)
    }

    @Test
    fun retrievePasswordThenLogIn() {
        AiJobs.signedIn("13520000012") // an account made by code login has no password yet
        // Signed out, so the retrieve flow runs without a session, and the login that follows
        // proves the new password works.
        LoginManager.getInstance().logout()
        withCode(screen(RetrievePasswordActivity::class.java), "13520000012", R.id.tv_retrieve_password,
            R.string.ai_retrieve_password_success, R.id.tv_password to PW, R.id.tv_password_again to PW)
        logIn("13520000012", PW)
    }

    @Test
    fun userInfoEditsPhoneEmailAndPassword() {
        AiJobs.signedIn("13520000013")
        val info = screen(UserInfoActivity::class.java)
        val phone = info.findViewById<TextView>(R.id.tv_phone)!!
        assertEquals("13520000013", phone.text.toString())
        info.findViewById<View>(R.id.ll_phone)!!.performClick()
        // After this the account is known by 13520000014, which the email and password steps below
        // rely on.
        withCode(AppTestSupport.open(EditPhoneActivity::class.java), "13520000014", R.id.tv_change, R.string.ai_modification_successful)
        info.findViewById<View>(R.id.ll_email)!!.performClick()
        withCode(AppTestSupport.open(EditEmailActivity::class.java), "me1352@mail.example", R.id.tv_change, R.string.ai_modification_successful)
        // The email is read from the renamed account, showing both edits applied to the same
        // account.
        assertEquals("me1352@mail.example", ai.account("13520000014").info["email"])
        info.findViewById<View>(R.id.ll_password)!!.performClick()
        withCode(AppTestSupport.open(EditPasswordActivity::class.java), "13520000014", R.id.tv_retrieve_password,
            R.string.ai_modification_successful, R.id.tv_password to PW, R.id.tv_password_again to PW)
        logIn("13520000014", PW)
    }

    @Test
    fun messageAfterACancelledLogoutOnlyCloses() {
        AiJobs.signedIn("13520000016")
        val info = screen(UserInfoActivity::class.java)
        info.findViewById<View>(R.id.tv_logout)!!.performClick()
        // Cancelling the confirmation must leave the session in place, as the final assertion
        // checks.
        AiJobs.shown(info)!!.findViewById<View>(R.id.tv_cancel)!!.performClick()
        info.findViewById<View>(R.id.ll_nickname)!!.performClick()
        shownDialog(info).findViewById<View>(R.id.tv_ok)!!.performClick() // an empty nickname is refused
        AiJobs.ok(info, R.string.please_input_correct_nickname)
        // The refused nickname does not close the screen.
        assertFalse(info.isFinishing)
        assertTrue(LoginManager.getInstance().isLogin)
    }

    @Test
    fun codeReplyAfterLeavingShowsOnReturn() {
        AiJobs.signedIn("13520000017")
        // The controller is kept so the test can drive the activity's lifecycle by hand.
        val email = Robolectric.buildActivity(EditEmailActivity::class.java).setup()
        val act = email.get()
        act.findViewById<TextView>(R.id.tv_user_id)!!.text = "me1353@mail.example"
        act.findViewById<View>(R.id.tv_get_vcode)!!.performClick()
        email.pause().stop() // the user leaves before the reply arrives
        // The reply's dialog fragment is added even while the activity is stopped.
        assertTrue(AppTestSupport.waitUntil { act.supportFragmentManager.fragments.any { it is MsgDialogFragment } })
        email.start().resume()
        // After resuming, the success message is there to be shown.
        AiJobs.ok(act, R.string.ai_get_vcode_success)
    }

    @Test
    fun getCodeAgainAfterANetworkFailure() {
        AppTestSupport.ai
        // The old value is saved so it can be restored once the screen exists.
        val url = System.getProperty("selviro.ai.user.url")
        // ServerSocket(0) binds a free port and use closes it again, so the URL points at a port
        // with nothing listening and requests are expected to fail to connect.
        System.setProperty("selviro.ai.user.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        val act = try {
            Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        } finally {
            // Restored in finally, even if setup throws; the failure expected below shows the
            // screen keeps the URL it read while being created.
            System.setProperty("selviro.ai.user.url", url)
        }
        act.findViewById<TextView>(R.id.tv_user_id)!!.text = "13520000018"
        val getCode = act.findViewById<View>(R.id.tv_get_vcode)!!
        getCode.performClick()
        AiJobs.ok(act, R.string.ai_get_vcode_failed)
        // After the failure the button is enabled again, so the user can ask for another code.
        assertTrue(getCode.isEnabled)
    }

    @Test
    fun weChatAccountBindsPhone() {
        // A third-party login is posted directly, and its data object is handed to AiJobs.keep
        // before the bind screen opens.
        AiJobs.keep(AiJobs.post("user/thirdLogin", "openId" to "wx-1352", "fromType" to "1", "nickName" to "Wei").getAsJsonObject("data"))
        withCode(screen(BindPhoneActivity::class.java), "13520000015", R.id.tv_change, R.string.ai_modification_successful)
        // Binding makes the phone number the session's user name and stores the openId on that
        // account.
        assertEquals("13520000015", LoginManager.getInstance().userInfo.userName)
        assertEquals("wx-1352", ai.account("13520000015").info["openId"])
    }

    private fun <T : FragmentActivity> screen(type: Class<T>): T {
        AppTestSupport.ai
        return Robolectric.buildActivity(type).setup().get()
    }

    /** Gets a code for [userId] on [act], fills it and [fields] in, submits with [submit]; [done] shows and the screen closes. */
    private fun withCode(act: FragmentActivity, userId: String, submit: Int, done: Int, vararg fields: Pair<Int, String>) {
        act.findViewById<TextView>(R.id.tv_user_id)!!.text = userId
        act.findViewById<View>(R.id.tv_get_vcode)!!.performClick()
        AiJobs.ok(act, R.string.ai_get_vcode_success)
        // The code is read for the same user id it was requested for, so it matches what the
        // screen sent.
        act.findViewById<TextView>(R.id.tv_vcode)!!.text = ai.lastVerifyCode(userId)
        fields.forEach { (id, text) -> act.findViewById<TextView>(id)!!.text = text }
        // The safe call skips screens that have no agreement checkbox.
        act.findViewById<CheckBox>(R.id.cb_user_agree_check)?.isChecked = true
        act.findViewById<View>(submit)!!.performClick()
        AiJobs.ok(act, done)
        assertTrue(act.isFinishing)
    }

    private fun logIn(userId: String, password: String) {
        val login = screen(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.tv_user_id)!!.text = userId
        login.findViewById<TextView>(R.id.tv_password)!!.text = password
        // The login screen always has the checkbox; without it ticked, login is refused.
        login.findViewById<CheckBox>(R.id.cb_user_agree_check)!!.isChecked = true
        login.findViewById<View>(R.id.tv_login)!!.performClick()
        // Reaching AIHomeActivity shows the login succeeded.
        AppTestSupport.started(AIHomeActivity::class.java)
        assertEquals(userId, LoginManager.getInstance().userInfo.userName)
    }

    private companion object {
        /**
         * One password is shared, so the password a flow sets is the one logIn uses.
         */
        const val PW = "secret1352"
    }
}
