/*
 * Shows HTML text carried in the intent, not an address, in the same WebView layout under the
 * app's title bar. startActivity packs the title and content as extras, and initAllMembersData
 * reads them back. Unlike WebViewActivity, it turns on neither JavaScript nor DOM storage and sets
 * no WebViewClient.
 */
package com.quavidex.desheng.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quavidex.desheng.databinding.ActivityWebviewBinding

/**
 * Shows rich-text (HTML) content that comes with a message, under the app's title bar.
 */
class WebViewActivity2 : BaseActivity<ActivityWebviewBinding>() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"

        /**
         * Unlike WebViewActivity's starter, the context here is not nullable.
         */
        fun startActivity(context: Context, title: String?, content: String?) {
            context.startActivity(
                Intent(context, WebViewActivity2::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_CONTENT, content)
            )
        }
    }

    override fun getTAG(): String = "WebViewActivity2"

    override fun getBindingView(): ActivityWebviewBinding = ActivityWebviewBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = intent.getStringExtra(EXTRA_TITLE)
        binding.title.imgBack.setOnClickListener { finish() }
        // The text is loaded as UTF-8 HTML with no base URL, and a missing extra falls back to an
        // empty string.
        binding.webview.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_CONTENT) ?: "", "text/html", "utf-8", null)
    }
}
