/*
 * Opens a page by address in a WebView under the app's title bar. Callers go through
 * startActivity, which packs the title and address as extras; initAllMembersData reads them back.
 * JavaScript and DOM storage are turned on. A plain WebViewClient keeps taps on links inside this
 * view rather than handing them to another app.
 */
package com.quavidex.desheng.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.quavidex.desheng.databinding.ActivityWebviewBinding

/**
 * Shows a web page (agreements, privacy policy, message links) under the app's title bar.
 */
class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        fun startActivity(context: Context?, title: String?, url: String?) {
            // With a null context nothing is started.
            context?.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }

    override fun getTAG(): String = "WebViewActivity"

    override fun getBindingView(): ActivityWebviewBinding = ActivityWebviewBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = intent.getStringExtra(EXTRA_TITLE)
        binding.title.imgBack.setOnClickListener { finish() }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = WebViewClient()
        // A missing url extra falls back to an empty string rather than null.
        binding.webview.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }
}
