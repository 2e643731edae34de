/*
 * Keeps the equalizer screen in step with a Bluetooth device, through preset and custom band
 * tables, LiveData for the on/off switch and the selected preset or custom slot, and the last
 * requested mode. User actions post the new selection to LiveData first, then send a command
 * through Protocol, and remember the request in isSystem, eqMode or eqDataPos. onSetResult copies
 * those into the device's DevState only when the write reports success. onDevStateChange and
 * initState go the other way, turning a DevState into selections, where -1 means nothing selected,
 * and into the two custom band arrays. Every read and write is skipped while curDevice is null.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.DefaultEqGain
import java.util.Arrays

/**
 *
 * 描述 EQ设置逻辑处理
 *
 */
open class EqVm(application: Application) : BaseDeviceViewModel(application) {
    private val TAG = "EqVm"

    /**
     * 提前设计好 10段均衡数据
     */
    private val Default_DATA1 = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Every row has ten entries, one per equalizer band, and defaultData below indexes these five
     * rows by preset position 0 to 4.
     */
    private val Default_DATA2 = intArrayOf(-6, -6, -3, -1, 3, 3, 3, 4, 0, 0)
    private val Default_DATA3 = intArrayOf(3, 3, 3, 3, 0, 2, -3, -3, -3, -4)
    private val Default_DATA4 = intArrayOf(0, 0, 0, 4, 4, 4, 0, 2, 3, 4)
    private val Default_DATA5 = intArrayOf(3, 3, -2, -3, 0, 0, 2, 3, 3, 3)
    /**
     * The two custom slots start as all-zero rows and are replaced as whole arrays by initState,
     * by a type 21 state report or by setCustomEqData.
     */
    private val CUSTOM_DEFAULT_DATA_0 = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    private val CUSTOM_DEFAULT_DATA_1 = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    //默认个性效果
    private val Default_DATA_1_x = intArrayOf(2, 0, 7, 2, 0, -1, 2, -2, 0, 2 )
    private val Default_DATA_2_DJ = intArrayOf(2, 0, 7, 3, -5, 0, 0, -3, -4, 0 )
    private val Default_DATA_3_HF = intArrayOf(0, 0, 6, 3, 2, 0, 0, 0, 0, 2 )
    private val Default_DATA_4_CZ = intArrayOf(2, 2, 7, 2, 0, -2, 0, -4, 0, -3 )
    private val Default_DATA_5_GY = intArrayOf(0, 0, 5, 1, -2, 0, 0, 2, 2, 2 )
    private val Default_DATA_6_GD = intArrayOf(1, 0, 5, -2, -4, 0, 0, 2, 0, 2 )
    private val Default_DATA_7_JS = intArrayOf(1, 0, 4, -2, 2, 0, 0, 2, 0, 2 )
    private val Default_DATA_8_LX = intArrayOf(1, 0, 4, 2, -1, -2, 0, 0, 0, 0 )
    private val Default_DATA_9_QC = intArrayOf(1, 0, 3, 3, 2, 3, 0, -2, 0, -2 )
    private val Default_DATA_10_YG = intArrayOf(1, 0, 6, 3, 1, 0, 0, -2, 0, -2 )
    private val Default_DATA_11_YY = intArrayOf(1, 0, 6, -2, -2, 0, 0, -2, 0, -2 )
    private val Default_DATA_12_YS = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0 )

    /**
     * Twelve rows indexed by position 0 to 11, each with ten band values; the last row is all
     * zero.
     */
    val defaultData_mc = arrayOf(
        Default_DATA_1_x, Default_DATA_2_DJ, Default_DATA_3_HF, Default_DATA_4_CZ,
        Default_DATA_5_GY, Default_DATA_6_GD, Default_DATA_7_JS, Default_DATA_8_LX,
        Default_DATA_9_QC, Default_DATA_10_YG, Default_DATA_11_YY, Default_DATA_12_YS
    )

    /**
     * 构建 预设 数据
     */
    val defaultData =
        arrayOf(
            Default_DATA1, Default_DATA2, Default_DATA3, Default_DATA4, Default_DATA5
        )
    /**
     * 构建 设备回复 数据
     */
    val customData = arrayOf(
        CUSTOM_DEFAULT_DATA_0, CUSTOM_DEFAULT_DATA_1
    )

    //预设eq
    val eqDefaultSelectIdLd = MutableLiveData<Int>() // select pos  (system)
    //自定义eq
    val eqCustomSelectIdLd = MutableLiveData<Int>()
    //自定义eq
    val eqCustomSelectLd = MutableLiveData<Int>()
    /** 均衡效果开关 */
    val eqOpenLd = MutableLiveData<Boolean>()


    //自定义eq设置完成后刷新视图
    val eqDbsLd = MutableLiveData<Boolean>()
    /**
     * Last requested mode, set when a preset or custom slot is chosen; onSetResult copies both
     * into DevState only after a type 19 write succeeds.
     */
    var isSystem: Boolean = true
    var eqMode: Int = 0
    // Slot of the last custom band data sent by setCustomEqData.
    private var eqDataPos: Int = 0

    /**
     * Types 19 and 20 share one mapping: with EQ on, eqMode goes to the preset selection when
     * isSystem is true and to the custom selection otherwise, and the other side gets -1; with EQ
     * off both get -1. For example, eqEnable true, isSystem false and eqMode 1 post -1 to the
     * preset side and 1 to the custom side.
     */
    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when (type) {
            19 -> {
                Log.e(TAG, "onDevStateChange eq mode " + devState.eqEnable)
                if (devState.eqEnable) {
                    if (devState.isSystem) {
                        eqDefaultSelectIdLd.postValue(devState.eqMode)
                        eqCustomSelectIdLd.postValue(-1)
                    } else {
                        eqDefaultSelectIdLd.postValue(-1)
                        eqCustomSelectIdLd.postValue(devState.eqMode)
                    }
                } else {
                    eqDefaultSelectIdLd.postValue(-1)
                    eqCustomSelectIdLd.postValue(-1)
                }
            }

            // Clears the preset selection and posts devState.eqCustom to eqCustomSelectLd, not to
            // eqCustomSelectIdLd.
            25 -> {//查询自定义eq
                eqDefaultSelectIdLd.postValue(-1)
                eqCustomSelectLd.postValue(devState.eqCustom)
            }

            // Differs from type 19 only in also posting the enable flag to eqOpenLd.
            20 -> {//查询eq开关
                eqOpenLd.postValue(devState.eqEnable)
                Log.e(TAG, "onDevStateChange eq enable " + devState.eqEnable)
                if (devState.eqEnable) {
                    if (devState.isSystem) {
                        eqDefaultSelectIdLd.postValue(devState.eqMode)
                        eqCustomSelectIdLd.postValue(-1)
                    } else {
                        eqDefaultSelectIdLd.postValue(-1)
                        eqCustomSelectIdLd.postValue(devState.eqMode)
                    }
                } else {
                    eqDefaultSelectIdLd.postValue(-1)
                    eqCustomSelectIdLd.postValue(-1)
                }
            }

            21 -> {//查询单个自定义eq 更新
                LogUtil.info("aaaa", "onDevState  customData 赋值")
                // Both eqData0 and eqData1 must be non-null here, because !! throws otherwise; the
                // arrays are stored by reference, then eqDbsLd tells the view to redraw.
                customData[0] = devState.eqData0!!
                customData[1] = devState.eqData1!!
                var ss = Arrays.toString(customData[0])
                LogUtil.info("aaaa", "data[0]=" + ss)
                ss = Arrays.toString(customData[1])
                LogUtil.info("aaaa", "data[1]=" + ss)
                eqDbsLd.postValue(true)
            }

            2055 -> {//查询所有自定义eq
                // Only logged; this type changes no LiveData and no customData row.
                val customEq = devState.customEq
                LogUtil.info(TAG, "customEq = " + customEq?.let { Arrays.toString(it) })
            }
        }
    }


    /**
     * 写回调
     */
    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        when (type) {
            // Commits the mode last requested through setPresupposeEq or setCustomEq; a failed
            // write leaves DevState unchanged.
            19 -> if (result) {
                devState.isSystem = isSystem
                devState.eqMode = eqMode
            }
            20 -> {
                // On success the value posted by switchEq or closeEq becomes the stored state; on
                // failure the stored state is reposted, which undoes the switch already shown in
                // the view.
                if (result) {
                    devState.eqEnable = eqOpenLd.value ?: false
                } else {
                    eqOpenLd.postValue(devState.eqEnable)
                }
            }
            // Only one slot is saved per result, chosen by eqDataPos, so a second setCustomEqData
            // sent before the first result arrives changes which slot that result saves.
            21 -> {
                // Saves the slot last written by setCustomEqData into DevState.
                if (result && eqDataPos == 0)
                    devState.eqData0 = customData[0]
                else if (result && eqDataPos == 1)
                    devState.eqData1 = customData[1]

            }
        }
    }


    /**
     * Loads the stored DevState of curDevice. Each non-null custom slot replaces the matching
     * customData row, while a null slot keeps the current row. The switch and selections are then
     * posted with the same mapping as in onDevStateChange. Does nothing if there is no current
     * device or no stored state.
     */
    fun initState() {
        val currentDevice = curDevice
        if (currentDevice != null) {
            val devState = DeviceManager.getDevState(currentDevice)
            if (devState != null) {
                var data00 = devState.eqData0
                if (data00 != null) {
                    LogUtil.info("aaaa", "initState customData[0] 赋值")
                    var ss = Arrays.toString(data00)
                    LogUtil.info("aaaa", "customData[0]=" + ss)
                    customData[0] = data00
                }
                var data11 = devState.eqData1
                if (data11 != null){
                    LogUtil.info("aaaa", "initState customData[1] 赋值")
                    var ss = Arrays.toString(data11)
                    LogUtil.info("aaaa", "customData[1]=" + ss)
                    customData[1] = data11
                }
                eqOpenLd.postValue(devState.eqEnable)
                Log.e(TAG, "initState " + devState.eqEnable)

                if (devState.eqEnable) {
                    if (devState.isSystem) {
                        eqDefaultSelectIdLd.postValue(devState.eqMode)
                        eqCustomSelectIdLd.postValue(-1)
                    } else {
                        eqDefaultSelectIdLd.postValue(-1)
                        eqCustomSelectIdLd.postValue(devState.eqMode)
                    }
                } else {
                    eqDefaultSelectIdLd.postValue(-1)
                    eqCustomSelectIdLd.postValue(-1)
                }

            }
        }
    }

    /**
     * 查询均衡开关
     */
    fun readEqEnable() {
        val device = curDevice
        if (device != null) {
            Protocol.sendData(device, 2050)

        }
    }

    /**
     * 查询均衡模式
     */
    fun readEqMode() {
        val device = curDevice
        if (device != null) {
            Protocol.readEqMode(device)
        }
    }

    fun readCustomEq(){
        val device = curDevice
        if (device != null){
            Protocol.sendData(device, 2055)
        }
    }

    /**
     * 设置预设EQ模式
     */
    open fun setPresupposeEq(pos: Int) {
        // The selection is posted before any command is sent, so the view updates even with no
        // device. If the switch is not already on, switchEq turns it on and sends that command
        // ahead of the mode command.
        eqDefaultSelectIdLd.postValue(pos)
        eqCustomSelectIdLd.postValue(-1)
        if(eqOpenLd.value!=true){
            this.switchEq()//直接开启
        }
        val device = curDevice
        if (device != null) {
            Protocol.setEqMode(device, true, pos)
        }
        // isSystem and eqMode are stored even when no device is current.
        isSystem = true
        eqMode = pos
    }

    /**
     * 自定义EQ效果数据
     *  @param data eq数据
     */
    //全局自定义eq效果
    fun setCustomEqData(pos: Int, data: IntArray) {
        Log.e(TAG, pos.toString() + "")
        // Any pos outside 0 and 1 is ignored, without storing or sending anything.
        if (pos <= 1 && pos >= 0) {
            LogUtil.info("aaaa", "setCustomEqData customData 赋值")
            // Keeps the caller's array itself, so later writes to data also change
            // customData[pos]; eqDataPos tells the type 21 result which slot to save.
            customData[pos] = data
            eqDataPos = pos
            val device = curDevice
            if (device != null) {
                Protocol.setEqDb(device, pos, data)
            }
        }
    }

    /**
     * 自定义EQ效果数据
     * @param pos  0 - 1 ,一共两组，0，1
     */
    open fun setCustomEq(pos: Int) {
        Log.e(TAG, pos.toString() + "")
        // Same steps as setPresupposeEq but for the two custom slots; a pos out of range changes
        // nothing.
        if (pos <= 1 && pos >= 0) {
            eqCustomSelectIdLd.postValue(pos)
            eqDefaultSelectIdLd.postValue(-1)
            if(eqOpenLd.value!=true){
                this.switchEq()//直接开启
            }
            val device = curDevice
            if (device != null) {
                Protocol.setEqMode(device, false, pos)
            }
            isSystem = false
            eqMode = pos
        }
    }

    fun switchEq() {
        // Flips whatever eqOpenLd holds and treats null as off, so null or false gives true and
        // true gives false. The view is updated before the command goes out, and a failed write is
        // rolled back in onSetResult type 20.
        val enable = eqOpenLd.value != true
        eqOpenLd.postValue(enable)
        val device = curDevice
        if (device != null) {
            Protocol.eqEnable(device, enable)
        }
    }

    fun closeEq() {

            // Turns the switch off without clearing the preset or custom selections, and sends the
            // default gain command instead of calling Protocol.eqEnable.
            eqOpenLd.postValue(false)
            val device = curDevice
            device?.let {
                val data = DefaultEqGain.DEFAULT.command
                Protocol.switchEq(device, 2051, data);
            }
    }
}
