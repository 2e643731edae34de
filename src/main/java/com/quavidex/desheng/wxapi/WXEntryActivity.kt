package com.quavidex.desheng.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity WeChat calls back after an auth request. It hands the result to the screen that
 * asked (DeshengApp.wxFrom: 0 Welcome, 1 LoginVerification) as a new intent with a "result" extra
 * and, on success, the auth code.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /** Placeholder: the app id registered with WeChat's open platform goes here. */
        const val APP_ID = "YOUR_WX_APP_ID"
        const val EXTRA_RESULT = "result"
        const val EXTRA_CODE = "code"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent hands the WeChat result to onReq or onResp on this object.
        WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the intent being handled now.
        setIntent(intent)
        // A new API object for each intent, built with the same APP_ID as in onCreate.
        WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are not handled, only closed.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Any wxFrom value other than 1 goes to WelcomeActivity.
        val target = if (DeshengApp.instance().wxFrom == 1) LoginVerificationActivity::class.java else WelcomeActivity::class.java
        // A response that is not a SendAuth.Resp, a cancel and a denial all count as failure.
        val ok = resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
        // CLEAR_TOP with SINGLE_TOP reuses the waiting screen, which gets the result in
        // onNewIntent, and drops anything above it.
        startActivity(Intent(this, target)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_RESULT, ok)
            .putExtra(EXTRA_CODE, if (ok) (resp as SendAuth.Resp).code else null))
        finish()
    }
}
