/*
 * Shows a guide document: the url from the intent is downloaded through HttpReqManager, and the
 * response's byte stream is loaded into the binding's webview view. The request runs on the io
 * scheduler, and because the later observeOn wins, results arrive on the computation scheduler, so
 * every UI change is posted with runOnUiThread. AutoDispose ends the subscription at ON_DESTROY.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Lifecycle

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityCompanyBinding
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.main.activity.BaseActivity

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.ResponseBody

class ProductActivity : BaseActivity<ActivityCompanyBinding>() {
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.progressBar.visibility = View.VISIBLE
        binding.title.tvTile.setText(R.string.dev_setting_guide)

        binding.title.imgBack.setOnClickListener {
            finish()

        }
        // Without a url extra nothing is requested and the progress bar stays visible.
        val url = intent.getStringExtra("url") ?: return
        HttpReqManager.getInstance().downloadOtaFile(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(file: ResponseBody) {
                    runOnUiThread {
                        // The view reads straight from the response stream, opening at page 0 with
                        // horizontal swiping turned off.
                        binding.webview.fromStream(file.byteStream()).swipeHorizontal(false)
                            .defaultPage(0).load()
                    }
                }

                // On error only the progress bar is hidden and the view is left empty; the failure
                // is logged with its message.
                override fun onError(e: Throwable) {
                    Log.e(getTAG(), "error: " + e.message)
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                    }
                }

                override fun onComplete() {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            })
    }

    override fun getBindingView(): ActivityCompanyBinding {
        return ActivityCompanyBinding.inflate(layoutInflater)
    }

    override fun getTAG(): String {
        return "ProductActivity"
    }
}
