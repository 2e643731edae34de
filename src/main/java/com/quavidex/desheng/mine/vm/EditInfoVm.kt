/*
 * Edits the signed-in user's avatar and nickname on the server and copies each accepted change
 * into the locally stored user info. Changing the avatar takes two requests in a chain:
 * uploadAvatar sends the picture file, and on success hands the returned URL to modifyAvatar,
 * which registers it as the avatar. Each request reports through LiveData: a success flag,
 * requestErrorLd with the message for a non-200 body code, and networkErrorDataLd for a stream
 * that ended in error.
 */
package com.quavidex.desheng.mine.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.AvatarHttpBean

class EditInfoVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "EditInfoVm"
    }

    val uploadAvatarResult = MutableLiveData<Boolean>()
    val nickNameResult = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    /**
     * These hold the last local file path and nickname the server accepted. They are written only
     * inside success callbacks, so they stay null until a request succeeds.
     */
    var avatar: String? = null
    var nickname: String? = null
    fun uploadAvatar(file: String) {
        HttpReqManager.getInstance().updatePhoto(file)
            .subscribe(object : CustomObserver<AvatarHttpBean>() {
                override fun onCustomNext(result: AvatarHttpBean) {
                    if (result.code == 200) {
                        // The local path is recorded as soon as the file upload succeeds, before
                        // the second request confirms the avatar, so it can be set even when
                        // modifyAvatar later fails.
                        avatar = file
                        modifyAvatar(result.data?.url)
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

    fun modifyAvatar(url: String?) {
        // A successful upload whose response carries no URL ends the chain here with false rather
        // than sending an avatar change without a URL.
        if (url == null) {
            uploadAvatarResult.postValue(false)
            return
        }
        HttpReqManager.getInstance().modifyAvatar(url)
            .subscribe(object : CustomObserver<BaseHttpBean>() {
                override fun onCustomNext(result: BaseHttpBean) {
                    if (result.code == 200) {
                        val userInfo = UserManager.getUserInfo()
                        userInfo?.avatar = url
                        // If no user is stored, the server change still counts as success and true
                        // is posted. When a user is stored, its id must be non-null or the !!
                        // throws.
                        if (userInfo != null) {
                            UserManager.saveUserInfo(userInfo)
                            UserManager.savaUserId(userInfo.id!!)
                        }
                        uploadAvatarResult.postValue(true)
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

    fun modifyNickName(nickName: String) {
        HttpReqManager.getInstance().modifyNickName(nickName)
            .subscribe(object : CustomObserver<BaseHttpBean>() {
                override fun onCustomNext(result: BaseHttpBean) {
                    if (result.code == 200) {
                        // Local mirroring works as in modifyAvatar, and the new name is also kept
                        // in the nickname field.
                        nickname = nickName
                        val userInfo = UserManager.getUserInfo()
                        userInfo?.nickName = nickName
                        if (userInfo != null) {
                            UserManager.saveUserInfo(userInfo)
                            UserManager.savaUserId(userInfo.id!!)
                        }
                        nickNameResult.postValue(true)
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
}
