package com.quavidex.desheng

import android.content.Intent
import com.quavidex.desheng.account.activity.LoginBindingActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.SplashActivity
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean
import com.selviro.ai.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start: the splash routes by what is stored, and reports the app's use to the server. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    @Before
    fun servers() {
        AppTestSupport.api
    }

    private fun startRoute(): String? {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Null when no activity starts within the default 15 s wait.
        return AppTestSupport.nextStarted()?.component?.className
    }

    @Test
    fun freshInstallGoesToWelcomeAndCountsUse() {
        val uses = AppTestSupport.api.count("times")
        assertEquals(WelcomeActivity::class.java.name, startRoute())
        // Compared with the count read before launch, so requests from earlier tests don't matter;
        // exactly one more use report is expected.
        assertTrue(AppTestSupport.waitUntil { AppTestSupport.api.count("times") == uses + 1 })
    }

    @Test
    fun storedTokenGoesToMain() {
        AppTestSupport.signIn("13900000001")
        assertEquals(MainActivity::class.java.name, startRoute())
    }

    @Test
    fun weChatAccountWithoutPhoneGoesToBinding() {
        SpUtil.getInstance().putString("KEY_TOKEN", "")
        // An empty token together with saved WeChat info whose phoneBindFlag is false leads the
        // splash to the binding screen.
        UserManager.saveWxInfo(WxUserInfoBean().apply { phoneBindFlag = false; loginId = "wx-1" })
        assertEquals(LoginBindingActivity::class.java.name, startRoute())
    }
}
