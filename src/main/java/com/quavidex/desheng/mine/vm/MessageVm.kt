/*
 * Loads the user's message list page by page and publishes the accumulated list to the UI.
 * refreshMessages restarts from page 1 with an empty list, and loadMoreMessages requests the next
 * page. Both append their results to messages and post that same list instance through messagesLd.
 */
package com.quavidex.desheng.mine.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.MessageBean

class MessageVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "MessageVm"
    }

    val messagesLd = MutableLiveData<List<MessageBean.DataDTO>>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()
    val messages = ArrayList<MessageBean.DataDTO>()
    /**
     * Holds the page of the most recent request. It is advanced before the request is sent and
     * stays advanced whatever the outcome, so after a refresh, two loadMoreMessages calls request
     * pages 2 and 3.
     */
    var pageNum = 1
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun refreshMessages() {
        pageNum = 1
        // The list is cleared before the request is sent, so a failed refresh leaves it empty.
        messages.clear()
        HttpReqManager.getInstance().getMessages(pageNum)
            .subscribe(object : CustomObserver<MessageBean>() {
                override fun onCustomNext(result: MessageBean) {
                    result.data?.let {
                        messages.addAll(it)
                    }
                    // The posted value is the shared messages list itself, so observers receive
                    // the same mutable object each time rather than a copy.
                    messagesLd.postValue(messages)
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        // A failed request posts its throwable's message to requestErrorLd and
                        // adds nothing to messages.
                        requestErrorLd.postValue(e?.message)
                    }
                }
            })
    }

    fun loadMoreMessages() {
        pageNum += 1
        HttpReqManager.getInstance().getMessages(pageNum)
            .subscribe(object : CustomObserver<MessageBean>() {
                override fun onCustomNext(result: MessageBean) {
                    result.data?.let {
                        messages.addAll(it)
                    }
                    messagesLd.postValue(messages)
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        requestErrorLd.postValue(e?.message)
                    }
                }
            })
    }
}
