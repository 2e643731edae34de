/*
 * Tests WeChat and QQ login from the welcome screen under Robolectric, with the test answering in
 * place of each app. WeChat's answer is played by building WXEntryActivity, calling its onResp
 * with a successful SendAuth.Resp, and handing the WelcomeActivity Intent it starts to the open
 * welcome screen through newIntent. QQ's answer is played by registering its package, catching the
 * Intent the welcome screen starts and returning a result that carries an access token. Both reach
 * LoginBindingActivity, where bind ties a phone to the account and follows to Main; the WeChat
 * test then logs in again and expects Main directly.
 */
package com.quavidex.desheng.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.R
import com.quavidex.desheng.account.AccountSteps.lastToastDialog
import com.quavidex.desheng.AppTestSupport.open
import com.quavidex.desheng.account.AccountSteps.smsCode
import com.quavidex.desheng.AppTestSupport.started
import com.quavidex.desheng.account.activity.LoginBindingActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.account.vm.BindingVm
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.RegisterSucDialog
import com.quavidex.desheng.wxapi.WXEntryActivity
import com.selviro.ai.util.SpUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * WeChat and QQ login from the welcome screen, and binding a phone to such an account. The tests play the
 * WeChat app (its answer reaches WXEntryActivity's SDK callback) and the QQ app (its activity result).
 */
@RunWith(RobolectricTestRunner::class)
class SocialLoginJobsTest {

    @Before
    fun servers() {
        // Each test starts signed out with consent already given, so no consent dialog stands in
        // the way.
        AccountSteps.signedOut()
        MMKV.defaultMMKV().putBoolean("agree", true)
    }

    /**
     * A fresh welcome screen with the agreement box ticked; the QQ test builds its own, because it
     * checks the refusal while the box is unticked.
     */
    private fun welcome(): ActivityController<WelcomeActivity> =
        AccountSteps.launch(WelcomeActivity::class.java).also { it.get().binding.imgAgree.performClick() }

    /** WeChat answers the auth request with [code]: WXEntryActivity hands it back to the welcome screen. */
    private fun weChatAnswers(welcome: ActivityController<WelcomeActivity>, code: String) {
        // onResp is called directly with ERR_OK and the given code, the way the SDK delivers
        // WeChat's answer.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        // WXEntryActivity must start WelcomeActivity; started returns that Intent, and newIntent
        // hands it to the welcome screen already open instead of a new one.
        welcome.newIntent(started(WelcomeActivity::class.java))
    }

    /** Binds [phone] on the binding screen and follows it to Main. */
    private fun bind(binding: LoginBindingActivity, phone: String) {
        binding.binding.edtPhone.setText(phone)
        binding.binding.edtCode.setText(smsCode(binding, BindingVm::class.java, phone, binding.binding.tvVerification))
        binding.binding.tvBind.performClick()
        // The RegisterSucDialog wait is not asserted; started for MainActivity below is the real
        // check.
        AppTestSupport.waitUntil { binding.supportFragmentManager.fragments.any { it is RegisterSucDialog } }
        started(MainActivity::class.java)
        assertEquals(phone, UserManager.getUserInfo()?.phone)
    }

    @Test
    fun bindPhoneToWeChatAccountThenLoginGoesStraightToMain() {
        val welcome = welcome()
        welcome.get().binding.imgWechat.performClick() // no WeChat app on this phone
        assertEquals(welcome.get().getString(R.string.login_wx_null), ShadowToast.getTextOfLatestToast())
        // The same code string is sent again after signing out, so both logins present the same
        // WeChat answer.
        weChatAnswers(welcome, "wx-code-13800000302")
        val binding = open(LoginBindingActivity::class.java)
        binding.binding.tvBind.performClick() // no phone yet
        assertEquals(binding.getString(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast())
        bind(binding, "13800000302")

        // Blanking KEY_TOKEN signs the user out before the second login.
        SpUtil.getInstance().putString("KEY_TOKEN", "")
        val again = welcome()
        weChatAnswers(again, "wx-code-13800000302")
        // With the phone already bound, the answer must lead straight to MainActivity and store a
        // token, skipping the binding screen.
        started(MainActivity::class.java)
        assertTrue(SpUtil.getInstance().getString("KEY_TOKEN", "")!!.isNotEmpty())
    }

    @Test
    fun qqLoginThroughBinding() {
        val welcome = AccountSteps.launch(WelcomeActivity::class.java).get()
        welcome.binding.imgQq.performClick() // agreement not ticked
        // The QQ tap is refused with the same ToastDialog hint as guest use while the box is
        // unticked.
        assertEquals(welcome.getString(R.string.welcome_privacy_agree_hint), lastToastDialog(welcome))

        // QQ's package is added to Robolectric's package manager before the next tap, which must
        // then start an Intent addressed to that package.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        welcome.binding.imgAgree.performClick()
        welcome.binding.imgQq.performClick()
        val ask = AppTestSupport.nextStarted()!!
        assertEquals("com.tencent.mobileqq", ask.`package`)
        // receiveResult hands the welcome screen RESULT_OK with an access_token extra, answering
        // the Intent it started as QQ would.
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, Intent().putExtra("access_token", "qq-at-13800000303"))

        val binding = open(LoginBindingActivity::class.java)
        // The binding screen must receive the QQ account's details in EXTRA_QQ_INFO before bind
        // ties the phone to it.
        assertTrue(binding.intent.hasExtra("EXTRA_QQ_INFO"))
        bind(binding, "13800000303")
    }
}
