/*
 * Shows a web page in a WebView, with a URL built from a stored token. The page loads when the
 * view is created and again each time the fragment is unhidden. A WebChromeClient moves a page's
 * full-screen view into frameLayout and hides the WebView, then undoes this on exit. Two fields
 * track the shown view and its callback between those calls. onDestroy tears the WebView down, and
 * onBackPressed steps back through page history first.
 */
package com.quavidex.desheng.main.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.RelativeLayout
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.MainContentFragmentBinding
import com.selviro.ai.util.SpUtil

/**
 * @FileName: ContentFragment
 * @Description: 内容
 */
class ContentFragment : BaseFragment<MainContentFragmentBinding>() {

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): MainContentFragmentBinding = MainContentFragmentBinding.inflate(inflater, container, false)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // Settings and the chrome client are applied before the first loadUrl, so the first page
        // already uses them.
        initWebView()
        val token = SpUtil.getInstance().getString("KEY_TOKEN", "")
        // The stored token is formatted into the content_url string resource as its argument.
        val url = getString(R.string.content_url, token)
        Log.e("wch", "loadUrl")
        binding.webview.loadUrl(url)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-reads the token on every unhide, so the page is reloaded with whatever value is
        // stored now.
        if (!hidden) {
            val token = SpUtil.getInstance().getString("KEY_TOKEN", "")
            val url = getString(R.string.content_url, token)
            binding.webview.loadUrl(url)
        }
    }

    private fun initWebView() {
        val settings = binding.webview.settings
        settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            databaseEnabled = true
            // Pages are always fetched from the network and never served from the WebView cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            setSupportZoom(true)
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(false)
            // Page media cannot start playing until the user interacts with it.
            mediaPlaybackRequiresUserGesture = true
        }
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        binding.webview.setOnLongClickListener { true }


        binding.webview.webChromeClient = object : WebChromeClient() {

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                Log.e("wch", "onShowCustomView: ")
                // 已有全屏视图时直接结束本次请求
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mCustomViewCallback = callback
                binding.frameLayout.removeAllViews()
                val width = binding.frameLayout.width
                val height = binding.frameLayout.height
                // The view is sized to frameLayout's current width and one pixel less than its
                // current height, read at the moment of the call.
                val layoutParams = RelativeLayout.LayoutParams(width, height - 1)
                view?.layoutParams = layoutParams
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                binding.frameLayout.addView(view, layoutParams)
                binding.webview.visibility = View.INVISIBLE
                binding.frameLayout.visibility = View.VISIBLE
                super.onShowCustomView(view, callback)
            }

            /** 退出全屏 */
            override fun onHideCustomView() {
                Log.e("wch", "onHideCustomView: ")
                // Without a shown view this returns at once, so repeated hide calls do nothing.
                if (mCustomView == null) {
                    return
                }
                binding.frameLayout.removeView(mCustomView)
                binding.frameLayout.removeAllViews()
                binding.webview.visibility = View.VISIBLE
                binding.frameLayout.visibility = View.INVISIBLE
                mCustomView = null
                try {
                    // Tells the WebView that full screen has ended; any exception thrown here is
                    // ignored, so the rest of the exit still runs.
                    mCustomViewCallback?.onCustomViewHidden()
                } catch (e: Exception) {
                }
                super.onHideCustomView()
            }


        }
    }


    override fun onDestroy() {
        binding.webview.let {
            // Replaces the page with empty HTML and clears history. The WebView is removed from
            // its parent before destroy(), which must not be called while it is still attached.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            (it.parent as ViewGroup).removeView(it)
            it.destroy()
        }
        super.onDestroy()

    }

    /** 视频全屏参数 */
    private var mCustomView: View? = null
    /**
     * Saved in onShowCustomView so that onHideCustomView can report the exit to the WebView.
     */
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Returns true when the WebView went back one page, and false when it had no history to go
     * back to.
     */
    fun onBackPressed(): Boolean {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return false
    }

}
