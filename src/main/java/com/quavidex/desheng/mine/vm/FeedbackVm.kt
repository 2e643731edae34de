/*
 * Submits a feedback form, first uploading any attached pictures and then sending their URLs with
 * the text fields in one request. feedback chooses the path: without files it commits at once with
 * a null file value, otherwise uploadPic runs every picture upload together. uploadPic gathers the
 * returned URLs in avatars and, once all uploads have finished, calls feedbackCommit with them
 * joined by commas. files and avatars are shared state reset at the start of each uploadPic call,
 * and feedbackResult, requestErrorLd and networkErrorDataLd carry the outcome to the UI.
 */
package com.quavidex.desheng.mine.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.AvatarHttpBean

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedbackVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "FeedbackVm"
    }

    val feedbackResult = MutableLiveData<Boolean>()
    /**
     * avatars collects the URLs returned by the picture uploads. files keeps the paths of the
     * current submission so onComplete can check that every one produced a URL.
     */
    var avatars = ArrayList<String>()
    var files = ArrayList<String>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun uploadPic(
        files: List<String>,
        productModel: String,
        productType: String,
        questionType: String,
        questionContent: String,
        name: String,
        phone: String
    ) {
        this.files.clear()
        this.files.addAll(files)
        avatars.clear()
        // This builds one upload Observable per path. Observable.merge subscribes to all of them
        // together, so URLs arrive in completion order, not necessarily in the order of files.
        val list = ArrayList<Observable<AvatarHttpBean>>()
        files.forEach {
            list.add(HttpReqManager.getInstance().updatePicFeedBack(it))
        }
        // Upload work runs on the io scheduler and the callbacks run on the main thread, so
        // avatars is changed from that one thread only.
        Observable.merge(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AvatarHttpBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: AvatarHttpBean) {
                    // A response with a non-200 code or no URL adds nothing. That leaves avatars
                    // shorter than files, so onComplete posts false; for example, with three files
                    // and one failed response, 2 is not equal to 3.
                    if (t.code == 200) {
                        t.data?.url?.let { avatars.add(it) }
                    }
                }

                // An upload error ends the stream without onComplete, so the error is posted here
                // instead.
                override fun onError(e: Throwable) {
                    networkErrorDataLd.postValue(e.message)
                }

                override fun onComplete() {
                    // Commit only when every picture was uploaded; the URLs are joined with commas
                    if (avatars.size == this@FeedbackVm.files.size && avatars.size != 0) {
                        // For example, URLs a and b become the string a,b, with no comma after the
                        // last one.
                        var files = ""
                        for (i in 0 until avatars.size) {
                            files += if (i == avatars.size - 1) {
                                avatars[i]
                            } else {
                                avatars[i] + ","
                            }
                        }
                        feedbackCommit(
                            files,
                            productModel,
                            productType,
                            questionType,
                            questionContent,
                            name,
                            phone
                        )
                    } else {
                        feedbackResult.postValue(false)
                    }
                }

            })
    }

    /**
     * Sends the form in one request. file is either the comma-joined URL string or null when
     * nothing was attached.
     */
    private fun feedbackCommit(
        file: String?,
        productModel: String,
        productType: String,
        questionType: String,
        questionContent: String,
        name: String,
        phone: String
    ) {
        HttpReqManager.getInstance().feedback(
            file,
            productModel,
            productType,
            questionType,
            questionContent,
            name,
            phone
        )
            .subscribe(object : CustomObserver<BaseHttpBean>() {
                override fun onCustomNext(result: BaseHttpBean) {
                    if (result.code == 200) {
                        feedbackResult.postValue(true)
                    } else {
                        requestErrorLd.postValue(result.msg)
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        networkErrorDataLd.postValue(e?.message)
                    }
                }
            })
    }

    fun feedback(
        files: List<String>,
        productModel: String,
        productType: String,
        questionType: String,
        questionContent: String,
        name: String,
        phone: String
    ) {
        if (files.isEmpty()) {
            feedbackCommit(null, productModel, productType, questionType, questionContent, name, phone)
        } else {
            uploadPic(files, productModel, productType, questionType, questionContent, name, phone)
        }
    }
}
