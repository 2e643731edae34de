/*
 * Holds the EQ screen state for one Bluetooth device and turns user actions into Protocol commands
 * identified by numeric titles. Device replies arrive asynchronously through the model's state
 * listener, which posts them to LiveData. A read sent with an id is answered in onDevStateChange
 * under the same title, and writes report back through onSetResult. Custom presets are stored in
 * the local database, keyed by user id and device address. The device's own custom gains are
 * cached in tempSaveCustom1 until a custom mode is reported. Every device command is skipped while
 * curDevice is null, and addNewCustomEq needs setGainMode called first.
 */
package com.quavidex.desheng.rm.viewmodel

import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.data.CustomEq
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.DefaultEqGain
import com.quavidex.desheng.rm.EqComputeUtils
import com.quavidex.desheng.rm.GainMode
import com.quavidex.desheng.rm.model.EqModelImpl
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EqViewModel : ViewModel() {
    var model: EqModelImpl = EqModelImpl()
    /**
     * Gains of the active custom mode. They are set to null whenever a system preset is chosen,
     * reported or restored by deleteCustomEq.
     */
    var currentCustomEqGain: IntArray? = null
    private var mGainMode: GainMode? = null

    /**
     * 当前系统模式
     */
    val currentSystemEq = MutableLiveData<DefaultEqGain>()

    /**
     * 自定义Eq数据，从数据库获取出来，便于在此同一控制
     */
    val allLocalEqData = MutableLiveData<List<EqBean>>()

    /**
     * Eq开关状态
     */
    val eqEnableState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    // 保存临时的自定义模式数据
    var tempSaveCustom1: IntArray? = null
    var curDevice: BluetoothDevice? = null
    fun setCurrentDevice(dev: BluetoothDevice?) {
        curDevice = dev
    }

    /**
     * For a system preset the local state updates at once, before the device replies. A custom
     * command leaves both state fields as they are, for setCustomEq or parseEqMode to fill.
     */
    fun switchEq(cmd: Int) {
        //系统模式的话，当前自定义模式置空
        if (isSystemEq(cmd)) {
            currentCustomEqGain = null
            currentSystemEq.value =
                DefaultEqGain.findEqGainByCommandId(cmd)
        }
        curDevice?.let { Protocol.switchEq(it, 2051, cmd) }
    }

    /**
     * Any command below CUSTOM_1 counts as a built-in preset, so custom modes must use commands at
     * or above CUSTOM_1.
     */
    private fun isSystemEq(eqCmd: Int): Boolean {
        return eqCmd < DefaultEqGain.CUSTOM_1.command
    }

    /**
     * 读取EQ模式
     */
    fun readEq() {
        curDevice?.let { Protocol.sendData(it, 2052) }
    }

    /**
     * 读取所有自定义模式数据
     */
    fun readAllCustomEq() {
        curDevice?.let { Protocol.sendData(it, 2055) }
    }

    /**
     * 解析设备EQ模式
     */
    private fun parseEqMode(eqModeCommand: Int?) {
        if (eqModeCommand == null) return
        val eqCmd: Int = eqModeCommand
        // postValue is used here because it is called from the device listener, and postValue may
        // be called from any thread. The custom branch takes the gains cached by a 2055 reply, so
        // currentCustomEqGain stays null if that reply has not arrived before the mode report.
        if (isSystemEq(eqCmd)) {
            val defaultEqGain = DefaultEqGain.findEqGainByCommandId(eqCmd)
            currentSystemEq.postValue(defaultEqGain)
            currentCustomEqGain = null
        } else {
            currentSystemEq.postValue(null)
            val s = Arrays.toString(tempSaveCustom1)
            LogUtil.info(
                TAG,
                "将自定义模式赋给当前模式：$s"
            )
            currentCustomEqGain = tempSaveCustom1
        }
    }

    /**
     * 设备状态监听
     */
    private val stateListener: DeviceStateManager.DevStateListener =
        object : DeviceStateManager.DevStateListener {
            override fun onDevStateChange(
                dev: BluetoothDevice,
                title: Int,
                state: DevState
            ) {
                when (title) {
                    2052 -> parseEqMode(state.eqModeCommand)
                    2050 -> {
                        val eqEnableState = state.eqEnableState
                        eqEnableState?.let {
                            this@EqViewModel.eqEnableState.postValue(eqEnableState.state)
                        }
                    }

                    // Only caches the gains without publishing them; parseEqMode picks them up
                    // when the device reports a custom mode.
                    2055 -> tempSaveCustom1 = state.customEq
                }
            }

            override fun onSetResult(
                dev: BluetoothDevice,
                title: Int,
                state: DevState,
                isOk: Boolean
            ) {
                when (title) {
                    2051 -> LogUtil.info(
                        TAG,
                        "EQ_MODE_SET = $isOk"
                    )

                    // A successful custom gain write is broadcast over EventBus with CUSTOM_1 as
                    // the payload.
                    2054 -> {
                        LogUtil.info(
                            TAG,
                            "EQ_CUSTOM_GAIN_SET = $isOk"
                        )
                        if (isOk) {
                            EventBus.getDefault().post(
                                MsgEvent(
                                    null, 4,
                                    DefaultEqGain.CUSTOM_1
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * Attaches the listener that feeds every device reply into this ViewModel; onCleared hands
     * cleanup back to the model.
     */
    init {
        model.setConnectListener { }
        model.setStateListener(stateListener)
    }

    override fun onCleared() {
        model.onCleared()
    }

    fun openEq(isOpen: Boolean) {
        curDevice?.let { Protocol.sendData(it, 2049, isOpen) }
    }

    fun readEqState() {
        curDevice?.let { Protocol.sendData(it, 2050) }
    }

    companion object {
        const val TAG = "EqViewModel"
    }

    /**
     * 从数据库读取自定义模式Eq数据
     */
    fun getAllCustomEqDataFromDB() {
        // Loads synchronously on the calling thread and sorts by eqIndex, highest first. Because
        // addNewCustomEq sets eqIndex to the row id, newer presets come first. Nothing is posted
        // when there is no device address.
        curDevice?.address?.let {
            DbManager.loadAllEqCustomSync(UserManager.getUserId(), it)
                .sortedByDescending { it.eqIndex }.let {
                    allLocalEqData.postValue(it)
                }
        }
    }

    /**
     * 设置自定义EQ值
     */
    fun setCustomEq(data: IntArray) {
        val s = Arrays.toString(data)
        LogUtil.error(TAG, "自定义eq=$s")
        // Runs in viewModelScope, so it stops if the ViewModel is cleared. The gain write, the
        // switch to CUSTOM_1 and the EQ enable are spaced 100 ms apart, taking at least 200 ms.
        // currentCustomEqGain is set after switchEq, whose custom branch does not touch it.
        viewModelScope.launch {
            curDevice?.let {
                val s1 = Arrays.toString(data)
                LogUtil.error(TAG, "发送指令的eq值=$s1")
                Protocol.setCustomEq(
                    it,
                    2054,
                    DefaultEqGain.CUSTOM_1.command,
                    data
                )
            }
            delay(100)
            switchEq(DefaultEqGain.CUSTOM_1.command)
            currentCustomEqGain = data
            delay(100)
            openEq(true)
        }

    }

    /**
     * 新增自定义模式
     */
    fun addNewCustomEq(name: String): EqBean {
        // mGainMode!! throws if setGainMode was never called. The bean starts with ids of -1 and
        // reset gains from EqComputeUtils.
        val bean = EqBean(
            null, -1, -1, false,
            name, curDevice?.address, EqComputeUtils.resetEqData(mGainMode!!),
            UserManager.getUserId()
        )
        // The insert returns the new row id, which is copied into rowid, eqId and eqIndex and
        // written back. For example, a returned 7 gives all three fields the value 7.
        val i = DbManager.insertEqCustom(bean)
        bean.rowid = i.toInt()
        bean.eqId = i.toInt()
        bean.eqIndex = i.toInt()
        DbManager.updateEqCustom(bean)
        return bean
    }


    /**
     * 删除自定义模式
     */
    fun deleteCustomEq(item: CustomEq?) {
        // A null item, or one without a bean, skips the database delete and the reload. The switch
        // to DEFAULT and the DEFAULT event still happen in every case.
        if (item != null) {
            item.eqBean?.let {
                DbManager.delEqCustom(it)
                getAllCustomEqDataFromDB()
            }
        }
        switchEq(DefaultEqGain.DEFAULT.command)
        currentCustomEqGain = null
        EventBus.getDefault().post(
            MsgEvent(
                null, 4,
                DefaultEqGain.DEFAULT
            )
        )

    }

    fun updateCustomEqToDB(customEq: CustomEq?) {
        customEq?.eqBean?.let {
            val updateEqCustom = DbManager.updateEqCustom(it)
            Log.e(TAG, "updateCustomEqToDB: $updateEqCustom")
        }
    }

    fun setGainMode(gainMode: GainMode) {
        mGainMode = gainMode
    }
}
