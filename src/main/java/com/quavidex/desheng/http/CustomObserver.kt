/*
 * A base RxJava Observer for HTTP calls. It checks each emitted BaseHttpBean for code 401 and,
 * when it finds one, launches SplashActivity as a fresh task. Both errors and normal completion
 * reach onCustomComplete, told apart by hasError.
 */
package com.quavidex.desheng.http

import android.content.Intent
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.main.activity.SplashActivity
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class CustomObserver<T : Any> : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: T) {
        result?.let {
            if (it is BaseHttpBean) {
                if (it.code == 401) {
                    Intent(DeshengApp.instance(), SplashActivity::class.java).apply {
                        // NEW_TASK is required to start an activity from the application context,
                        // and CLEAR_TASK discards the existing back stack.
                        flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        DeshengApp.instance().startActivity(this)
                    }
                }
            }
        }
        // This still runs after a 401 redirect, so subclasses receive every result.
        onCustomNext(result)
    }

    override fun onError(e: Throwable) {
        onCustomComplete(true, e)
    }

    override fun onComplete() {
        onCustomComplete(false, null)
    }

    abstract fun onCustomNext(result: T)

    // hasError 完成是否带有错误
    abstract fun onCustomComplete(hasError: Boolean, e: Throwable?)
}
