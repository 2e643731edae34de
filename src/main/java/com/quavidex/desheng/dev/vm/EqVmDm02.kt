/*
 * Changes only the order of steps when a preset or custom slot is chosen. The mode command goes
 * out and isSystem and eqMode are stored first. Only then does switchEq turn the equalizer on, if
 * eqOpenLd is not already true. Band tables, state mapping and result handling all come from EqVm.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.main.utils.Protocol

/**
 * 描述  DM02的EQ设置
 *
 *
 */
class EqVmDm02(application: Application) : EqVm(application) {

    private val TAG = "EqVmDm02"
    val eqCustomListLd = MutableLiveData<List<EqBean>>()
    override fun setPresupposeEq(pos: Int) {
        eqDefaultSelectIdLd.postValue(pos)
        eqCustomSelectIdLd.postValue(-1)
        val device = curDevice
        if (device != null) {
            Protocol.setEqMode(device, true, pos)
        }
        isSystem = true
        eqMode = pos
        if(eqOpenLd.value!=true){
            this.switchEq()//dm02 直接开启
        }
    }

    /**
     * 自定义EQ效果数据
     * @param pos  0 - 1 ,一共两组，0，1
     */
    override fun setCustomEq(pos: Int) {
        Log.e(TAG, pos.toString() + "")
        // A pos outside 0 and 1 is ignored, with no selection posted and no command sent.
        if (pos <= 1 && pos >= 0) {
            eqCustomSelectIdLd.postValue(pos)
            eqDefaultSelectIdLd.postValue(-1)
            val device = curDevice
            if (device != null) {
                Protocol.setEqMode(device, false, pos)
            }
            isSystem = false
            eqMode = pos
            if(eqOpenLd.value!=true){
                this.switchEq()//dm02 直接开启
            }
        }
    }
}
