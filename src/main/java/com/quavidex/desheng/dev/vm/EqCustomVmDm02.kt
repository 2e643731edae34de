/*
 * Manages user-defined equalizer presets for the current device, stored in the local database and
 * extending EqVm. addEq creates a flat ten-band preset. loadCustomEq publishes the current user's
 * presets for this device, newest index first. setCustomEq sends the chosen slot to the device and
 * switches the equalizer on if it is off.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.main.utils.Protocol

class EqCustomVmDm02(application: Application) : EqVm(application) {

    private val TAG = "EqCustomVmDm02"

    val eqCustomListLd = MutableLiveData<List<EqBean>>()

    override fun setCustomEq(pos: Int) {
        Log.e(TAG, pos.toString())
        // Only positions 0 and 1 go through; for example, pos 2 returns before any protocol call
        // or state change.
        if (pos > 1 || pos < 0) return
        curDevice?.let {
            Protocol.setEqMode(it, false, pos)
        }
        isSystem = false
        eqMode = pos
        if (eqOpenLd.value != true) {
            switchEq()
        }
    }

    fun addEq(name: String): EqBean {
        val curMac: String? = curDevice?.address
        val matrix: IntArray = IntArray(10)
        for (i in 0 until 10) {
            matrix[i] = 0
        }
        val eqBean = EqBean(
            null,
            -1,
            -1,
            false,
            name,
            curMac,
            matrix,
            UserManager.getUserId()
        )
        // The row id exists only after the insert, so it is copied into rowid, eqId and eqIndex
        // and the row is saved again; a preset inserted as row 7 gets index 7 and sorts above
        // older presets in loadCustomEq.
        val rowId = DbManager.insertEqCustom(eqBean)
        eqBean.rowid = rowId.toInt()
        //数据库中将模式id修改
        eqBean.eqId = rowId.toInt()
        eqBean.eqIndex = rowId.toInt()
        DbManager.updateEqCustom(eqBean)
        return eqBean
    }

    fun removeEq(eqBean: EqBean) {
        DbManager.delEqCustom(eqBean)
    }

    fun modifyEq(eqBean: EqBean) {
        val updateEqCustom = DbManager.updateEqCustom(eqBean)
        Log.e(TAG, "updateEqCustom: $eqBean" )
        Log.e(TAG, "updateEqCustom: $updateEqCustom" )
    }

    fun loadCustomEq() {
        if (curDevice == null) return
        val addr = curDevice!!.address ?: return
        val loadAllEqCustomSync =
            DbManager.loadAllEqCustomSync(UserManager.getUserId(), addr).sortedByDescending { it.eqIndex }
        eqCustomListLd.postValue(loadAllEqCustomSync)
    }

}
