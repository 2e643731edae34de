/*
 * Reads and sets the in-ear detection switch. The get and set calls only send requests. Replies
 * come back through the two callbacks: a state change of type 40 posts the switch value, and a set
 * result of type 41 posts whether the set worked.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.Protocol

/**
 * 入耳检测
 */
class InEarDetectionVm(application: Application) : BaseDeviceViewModel(application) {

    val inEarState: MutableLiveData<Int> = MutableLiveData()
    val inEarIsSuccess: MutableLiveData<Boolean> = MutableLiveData()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        // Only type 40 changes inEarState, and every other state change is ignored.
        if (type == 40) {
            inEarState.postValue(devState.inEarDetection)
        }
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        // Only type 41 is posted; results for other set commands do not touch inEarIsSuccess.
        if (type == 41) {
            inEarIsSuccess.postValue(result)
        }
    }

    /**
     * 获取入耳检测开关
     */
    fun getInEarSwitch() {
        curDevice?.let { Protocol.getInEarSwitch(it) }
    }

    /**
     * 设置入耳检测开关
     */
    fun setInEarSwitch(state: Int) {
        curDevice?.let { Protocol.setInEarSwitch(it, state) }
    }
}
