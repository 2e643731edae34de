/*
 * Backs a device settings screen that unbinds the current device, fetches its product manual link
 * and shows its name, while device callbacks do nothing. unbind looks up the stored DeviceEntity,
 * asks the server to delete it through delDevs and stops playback, with the outcome reported
 * through delDevLd, requestErrorLd or networkErrorDataLd. getProductList finds the product whose
 * title matches the model and chains to getPdfUrl, which fills pdfUrl asynchronously.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.PdfBean
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.http.bean.ProductListBean
import com.lzx.starrysky.StarrySky

import org.greenrobot.eventbus.EventBus

class MoreSettingVm(application: Application) : BaseDeviceViewModel(application) {


    companion object {
        private const val TAG = "MoreSettingVm"
    }

    val devNameLd = MutableLiveData<String>()
    val delDevLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()
    /**
     * Plain field, not LiveData: it stays null until getPdfUrl succeeds and nothing is notified
     * when it changes.
     */
    var pdfUrl: String? = null



    fun initState() {

    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {

    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {

    }

    /**
     * Lazy, so StarrySky is only reached once playback is first stopped.
     */
    private val playerControl by lazy { StarrySky.with() }

    fun unbind() {
        // Playback stops right after the delete request is sent, without waiting for the server;
        // with no stored entity the list passed on is empty.
        curDevice?.let {
            val list = arrayListOf<DeviceEntity>()
            DbManager.getDevice(UserManager.getUserId(), it.address)?.let { devEnity ->
                list.add(devEnity)
            }
            delDevs(list)
            stopPlayer()
        }
    }

    private fun stopPlayer() {
        playerControl.stopMusic()
        // Tells other screens about the stopped playback; the msgType value must match what the
        // subscribers check.
        EventBus.getDefault().post(MsgEvent(msgType = 7))
    }


    /**
     * Joins the server ids with commas, so ids 5 and 9 become "5,9".
     */
    fun delDevs(devs: List<DeviceEntity>) {
        var ids = ""
        var idsT = true
        devs.forEach {
            if (idsT) {
                ids += it.idServer
                idsT = false
            } else {
                ids += "," + it.idServer
            }
        }
        // Code 200 posts true; any other code posts the server message, and transport errors post
        // the exception message.
        HttpReqManager.getInstance().delDev(ids).subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                if (result.code == 200) {
                    delDevLd.postValue(true)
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

    /**
     * If modelInt matches no product, nameStr is null and no title equals it, so no PDF request is
     * made; each matching entry starts its own request. Failures and non-200 codes are ignored.
     */
    fun getProductList(modelInt: Int?) {
        HttpReqManager.getInstance().getProductLists()
            .subscribe(object : CustomObserver<ProductListBean>() {
                override fun onCustomNext(result: ProductListBean) {
                    UserManager.getUserId()
                    if (result.code == 200) {
                        result.data?.let {
                            val product = Product.findProductById(modelInt)
                            it.forEach { dto ->
                                dto.title?.let { title ->
                                    if (title == product?.nameStr) {
                                        dto.id?.let { id ->
                                            getPdfUrl(id)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                }
            })
    }

    private fun getPdfUrl(id: Int) {
        HttpReqManager.getInstance().getPdfUrl(id.toString())
            .subscribe(object : CustomObserver<PdfBean>() {
                override fun onCustomNext(result: PdfBean) {
                    if (result.code == 200) {
                        result.data?.let {
                            if (it.isNotEmpty()) {
                                // Takes the first entry's manualUrl; an empty list leaves pdfUrl
                                // unchanged, and with several requests the last reply wins.
                                pdfUrl = it[0].manualUrl
                            }
                        }
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                }
            })
    }

    fun getName() {
        getDevName()?.let {
            devNameLd.postValue(it)
        }
    }

}
