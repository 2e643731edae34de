/*
 * Keeps an in-memory cache of per-device state keyed by Bluetooth address and passes every change
 * on to registered listeners. A device must first be registered with addNewDevState: every
 * receiveDataCallback handler looks up the entry by address and silently drops events for devices
 * that have none. Each handler either stores a freshly read value in the cached DevState and calls
 * onDevStateChange, or forwards the outcome of a set command through onSetResult. Both calls are
 * tagged with an integer type code that tells listeners which setting is involved. Listeners live
 * in a CopyOnWriteArrayList, so adding or removing one during a dispatch does not disturb the
 * dispatch in progress.
 */
package com.quavidex.desheng.main.utils

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.DefaultSwitchResult
import com.quavidex.desheng.constant.NoiseMode
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.SoundEffectMode
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.rm.model.BatteryData
import java.util.concurrent.CopyOnWriteArrayList

class DeviceStateManager {
    /**
     * Used only by the Log.e calls in the EQ set-result handlers.
     */
    private val TAG = DeviceStateManager::class.java.getSimpleName();
    /**
     * Holds at most one DevState per address string. Entries are created only by addNewDevState
     * and dropped only by removeDevState, so every callback depends on this map being filled
     * first.
     */
    private val devStates = HashMap<String, DevState>()

    /**
     * Returns null when the device was never added or has since been removed.
     */
    fun getDevState(dev: BluetoothDevice): DevState? {
        return devStates[dev.address]
    }

    /**
     * Does nothing if the address is already present, so values cached from an earlier connection
     * survive a repeated call. The model comes from the stored device record for the current
     * UserManager.userId; when there is no record, DevState is built with a null model.
     */
    fun addNewDevState(device: BluetoothDevice) {
        if (!devStates.containsKey(device.address)) {
            devStates[device.address] = DevState(
                device,
                DbManager.getDevice(UserManager.userId, device.address)?.modelInt
            )
        }
    }

    /**
     * Removing an absent address has no effect. After removal, callbacks for this device are
     * ignored until it is added again.
     */
    fun removeDevState(device: BluetoothDevice) {
        if (devStates.containsKey(device.address)) {
            devStates.remove(device.address)
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice, and each
     * removeDevStateListener call removes only one occurrence.
     */
    private val devStateListListener: CopyOnWriteArrayList<DevStateListener> =
        CopyOnWriteArrayList<DevStateListener>()

    fun addDevStateListener(devStateListener: DevStateListener) {
        devStateListListener.add(devStateListener)
    }

    fun removeDevStateListener(devStateListener: DevStateListener) {
        devStateListListener.remove(devStateListener)
    }

    /**
     * Listeners receive the cached DevState instance itself, so later updates to the cache are
     * visible through any reference they keep. Calls run synchronously on whatever thread invoked
     * the callback.
     */
    private fun reportDevState(dev: BluetoothDevice, type: Int, devState: DevState) {
        devStateListListener.forEach { it.onDevStateChange(dev, type, devState) }
    }

    /**
     * The DevState passed here is updated only in the handlers that write to it before reporting.
     * Most set handlers report the outcome and leave the cache untouched.
     */
    private fun reportDevSetResult(
        dev: BluetoothDevice,
        type: Int,
        devState: DevState,
        result: Boolean
    ) {
        devStateListListener.forEach { it.onSetResult(dev, type, devState, result) }
    }

    /**
     * Every override follows the same pattern: look up the cached entry by address, optionally
     * write fields, then notify. The hard-coded type codes are the contract with listeners, so
     * changing any of them changes what listeners react to.
     */
    val receiveDataCallback: Protocol.ReceiveDataCallback = object : Protocol.ReceiveDataCallback {
        // The left, right and box battery handlers all report type 1, so a listener cannot tell
        // from the code alone which level changed and should read all three fields.
        override fun onBatteryLChange(dev: BluetoothDevice, batteryL: Int) {
            devStates[dev.address]?.apply {
                this.batteryL = batteryL
                reportDevState(dev, 1, this)
            }
        }

        override fun onBatteryRChange(dev: BluetoothDevice, batteryR: Int) {
            devStates[dev.address]?.apply {
                this.batteryR = batteryR
                reportDevState(dev, 1, this)
            }
        }

        override fun onBatteryBoxChange(dev: BluetoothDevice, batteryBox: Int) {
            devStates[dev.address]?.apply {
                this.batteryBox = batteryBox
                reportDevState(dev, 1, this)
            }
        }

        // A volume read and a volume set result both use type 2. Listeners tell them apart by
        // which listener method is called.
        override fun onVolumeChange(dev: BluetoothDevice, volume: Int) {
            devStates[dev.address]?.apply {
                this.volume = volume
                reportDevState(dev, 2, this)
            }
        }

        // The cached volume is not changed here; a new value only arrives through onVolumeChange.
        override fun onVolumeSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 2, this, result)
            }
        }

        override fun onNoiseChange(dev: BluetoothDevice, noise: Int) {
            devStates[dev.address]?.apply {
                this.noise = noise
                reportDevState(dev, 8, this)
            }
        }

        override fun onNoiseSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 8, this, result)
            }
        }

        override fun onModeChange(dev: BluetoothDevice, mode: Int) {
            devStates[dev.address]?.apply {
                this.mode = mode
                reportDevState(dev, 7, this)
            }
        }

        override fun onModeSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 7, this, result)
            }
        }

        // Reported as type 3.
        override fun onReadVersion(dev: BluetoothDevice, version: String) {
            devStates[dev.address]?.apply {
                this.version = version
                reportDevState(dev, 3, this)
            }
        }

        // A rename outcome is reported as type 4. No cached field holds the name.
        override fun onModifyNameResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 4, this, result)
            }
        }

        override fun onPairingClearResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 9, this, result)
            }
        }

        override fun onBtnClearResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 10, this, result)
            }
        }

        override fun onResetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 5, this, result)
            }
        }

        override fun onDelDevResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 6, this, result)
            }
        }

        // Reported as type 22, the same code onSetKeyResult uses through onSetResult.
        override fun onKeyInfoRead(
            dev: BluetoothDevice,
            keyFunctionPlay: java.util.ArrayList<DevState.KeyFunction>,
            keyFunctionPhone: java.util.ArrayList<DevState.KeyFunction>
        ) {
            devStates[dev.address]?.apply {
                this.keyPlayList = keyFunctionPlay
                this.keyPhoneList = keyFunctionPhone
                reportDevState(dev, 22, this)
            }
        }

        // A type of 1 fills the play list. Every other value, including unexpected ones, fills the
        // phone list. Both cases report type 24.
        override fun onKeySettingRead(
            dev: BluetoothDevice,
            type: Int,
            keyValue: java.util.ArrayList<DevState.KeyFunctionValue>
        ) {
            devStates[dev.address]?.apply {
                if (type == 1) {
                    this.keyPlayValueList = keyValue
                } else {
                    this.keyPhoneValueList = keyValue
                }
                reportDevState(dev, 24, this)
            }
        }

        override fun onSetKeyResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 22, this, result)
            }
        }

        // The start-find and stop-find outcomes both use type 23, so the type alone does not tell
        // which request finished.
        override fun onStartFindResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 23, this, result)
            }
        }

        override fun onStopFindResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 23, this, result)
            }
        }

        override fun onEqEnableSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                // Logged at error level for every result, including success.
                Log.e(TAG, "onEqEnableSetResult : $result")
                reportDevSetResult(dev, 20, this, result)
            }
        }

        override fun onEqEnableRead(dev: BluetoothDevice, eqEnable: Boolean) {
            devStates[dev.address]?.apply {
                this.eqEnable = eqEnable
                reportDevState(dev, 20, this)
            }
        }

        override fun onEqModeSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                Log.e(TAG, "onEqModeSetResult : $result")
                reportDevSetResult(dev, 19, this, result)
            }
        }

        override fun onEqModeRead(dev: BluetoothDevice, isSystem: Boolean, mode: Int) {
            devStates[dev.address]?.apply {
                this.isSystem = isSystem
                this.eqMode = mode
                reportDevState(dev, 19, this)
            }
        }

        override fun onEqDbsSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                Log.e(TAG, "onEqDbsSetResult : $result")
                reportDevSetResult(dev, 21, this, result)
            }
        }

        override fun onEqDbsRead(dev: BluetoothDevice, dbs0: IntArray, dbs1: IntArray) {
            devStates[dev.address]?.apply {
                this.eqData0 = dbs0
                this.eqData1 = dbs1
                reportDevState(dev, 21, this)
            }
        }

        // The device index is 1-based and is stored 0-based: a result of 3 becomes eqCustom 2, and
        // a result of 0 becomes -1.
        override fun onCustomIndexResult(dev: BluetoothDevice, result: Int) {
            devStates[dev.address]?.apply {
                this.eqCustom = result - 1
                reportDevState(dev, 25, this)
            }
        }

        // The DM02 charging flag and level are written together and reported as type 30.
        override fun onBatteryChangeDm02(dev: BluetoothDevice, charging: Boolean, value: Int) {
            devStates[dev.address]?.apply {
                this.charging = charging
                this.batteryDm02 = value
                reportDevState(dev, 30, this)
            }
        }

        override fun onDelayEnableSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 31, this, result)
            }
        }

        override fun onDelayEnableRead(dev: BluetoothDevice, delayEnable: Boolean) {
            devStates[dev.address]?.apply {
                this.lowDelay = delayEnable
                reportDevState(dev, 31, this)
            }
        }

        override fun onLDacSetResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 37, this, result)
            }
        }

        // This read is delivered through onSetResult with type 36, carrying the enabled flag as
        // the result, and nothing is cached.
        override fun onLDacEnableRead(dev: BluetoothDevice, ldacEnable: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 36, this, ldacEnable)
            }
        }

        // Stores the raw value and reports type 35.
        override fun onGetHealthWarnResult(dev: BluetoothDevice, value: Int) {
            devStates[dev.address]?.apply {
                this.healthWarnTime = value
                reportDevState(dev, 35, this)
            }
        }

        override fun onSetHealthWarnResult(dev: BluetoothDevice, value: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 42, this, value)
            }
        }

        override fun onGetInEarSwitchResult(dev: BluetoothDevice, value: Int) {
            devStates[dev.address]?.apply {
                this.inEarDetection = value
                reportDevState(dev, 40, this)
            }
        }

        // Unlike most set handlers, this one also caches the outcome in inEarIsSuccess before
        // reporting type 41.
        override fun onSetInEarSwitchResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                this.inEarIsSuccess = result
                reportDevSetResult(dev, 41, this, result)
            }
        }

        // Draining get and set outcomes are cached and sent through onDevStateChange (types 38 and
        // 39), not through onSetResult.
        override fun onGetDrainingResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                this.drainGetResult = result
                reportDevState(dev, 38, this)
            }
        }

        override fun onSetDrainingResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                this.drainSetResult = result
                reportDevState(dev, 39, this)
            }
        }

        // The get outcome goes through onSetResult as type 43; the set outcome below uses 44.
        override fun onGetDoubleDeviceResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 43, this, result)
            }
        }

        override fun onSetDoubleDeviceResult(dev: BluetoothDevice, result: Boolean) {
            devStates[dev.address]?.apply {
                reportDevSetResult(dev, 44, this, result)
            }
        }

        override fun onKeyInfoReadDm02(
            dev: BluetoothDevice,
            keyFunctionPlay: java.util.ArrayList<DevState.KeyFunctionDm02>,
            keyFunctionPhone: java.util.ArrayList<DevState.KeyFunctionDm02>
        ) {
            devStates[dev.address]?.apply {
                this.keyPlayListDm02 = keyFunctionPlay
                this.keyPhoneListDm02 = keyFunctionPhone
                reportDevState(dev, 32, this)
            }
        }

        override fun onBatteryChange(dev: BluetoothDevice, batteryInfo: BatteryInfo) {
            devStates[dev.address]?.apply {
                this.batteryInfo = batteryInfo
                reportDevState(dev, 33, this)
            }
        }

        override fun onLicenseResult(dev: BluetoothDevice, result: String) {
            devStates[dev.address]?.apply {
                this.aiLicense = result
                reportDevState(dev, 34, this)
            }
        }

        // A null mode is stored as is, replacing any earlier value, and reported as type 3598.
        override fun onSoundEffectModeRead(dev: BluetoothDevice, mode: SoundEffectMode?) {
            devStates[dev.address]?.apply {
                this.soundEffectMode = mode
                reportDevState(dev, 3598, this)
            }
        }

        // The protocol command id becomes the listener type. Ids 3074 and 3075 both update
        // lowDelayMode. Ids not listed change no field but are still reported.
        override fun onSwitchDataGet(commandId: Int, dev: BluetoothDevice, command: DefaultSwitchCommand) {
            devStates[dev.address]?.apply {
                when(commandId) {
                    3074, 3075 -> this.lowDelayMode = command
                    3589 -> this.ldacMode = command
                    3596 -> this.dualDeviceMode = command
                    3600 -> this.spatialSound = command
                    3602 -> this.bassBoostMode = command
                    3604 -> this.lhdcMode = command
                    3608 -> this.touch = command
                    3610 -> this.childMode = command
                    3612 -> this.offlineVoice = command
                    3618 -> this.antiWindNoise = command
                }
                reportDevState(dev, commandId, this)
            }
        }

        // Each set id here is one less than its matching get id in onSwitchDataGet (3588 vs 3589,
        // 3617 vs 3618; low delay uses 3073 vs 3074/3075). The outcome is reported under the set
        // id.
        override fun onSwitchDataSetResult(commandId: Int, dev: BluetoothDevice, result: DefaultSwitchResult) {
            devStates[dev.address]?.apply {
                // a successful set flips the cached switch state
                if (result == DefaultSwitchResult.OK) {
                    when(commandId) {
                        // The flip is based on the cached value, not on the value that was sent. A
                        // cached command whose state is true becomes OFF, any other becomes ON. A
                        // null field, meaning never read, stays null even after a successful set.
                        3073 -> this.lowDelayMode = this.lowDelayMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3588 -> this.ldacMode = this.ldacMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3595 -> this.dualDeviceMode = this.dualDeviceMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3599 -> this.spatialSound = this.spatialSound?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3601 -> this.bassBoostMode = this.bassBoostMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3603 -> this.lhdcMode = this.lhdcMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3607 -> this.touch = this.touch?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3609 -> this.childMode = this.childMode?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3611 -> this.offlineVoice = this.offlineVoice?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                        3617 -> this.antiWindNoise = this.antiWindNoise?.let { if (it.state) DefaultSwitchCommand.OFF else DefaultSwitchCommand.ON }
                    }

                }
                // Listeners are notified even when the set failed; only OK counts as true.
                reportDevSetResult(
                    dev,
                    commandId,
                    this,
                    result == DefaultSwitchResult.OK
                )
            }
        }

        // The custom gains replace any earlier array, and the command id is passed through as the
        // type.
        override fun onFirstCustomEqGet(command: Int, dev: BluetoothDevice, eqGain: IntArray) {
            devStates[dev.address]?.apply {
                this.customEq = eqGain
                reportDevState(dev, command, this)
            }
        }

        override fun onEqGet(commandId: Int, dev: BluetoothDevice, mode: Int) {
            devStates[dev.address]?.apply {
                this.eqModeCommand = mode
                reportDevState(dev, commandId, this)
            }
        }

        // The requested mode is cached only on OK, so after a failure eqModeCommand keeps its
        // previous value.
        override fun onEqSetResult(command: Int, dev: BluetoothDevice, result: DefaultSwitchResult, mode: Int) {
            devStates[dev.address]?.apply {
                if (result == DefaultSwitchResult.OK)
                    this.eqModeCommand = mode
                reportDevSetResult(
                    dev,
                    command,
                    this,
                    result == DefaultSwitchResult.OK
                )
            }
        }

        // A null mode still overwrites eqModeCommand, clearing a previously known mode.
        override fun onEqEnableGET(commandId: Int, dev: BluetoothDevice, enable: DefaultSwitchCommand, mode: Int?) {
            devStates[dev.address]?.apply {
                this.eqEnableState = enable
                this.eqModeCommand = mode
                reportDevState(dev, commandId, this)
            }
        }

        // Stored separately from the version field set by onReadVersion.
        override fun onFirmwareVersion(commandId: Int, dev: BluetoothDevice, version: String) {
            devStates[dev.address]?.apply {
                this.firmwareVersion = version
                reportDevState(dev, commandId, this)
            }
        }

        // Replaces the cached battery data and reports under the incoming command id.
        override fun onBatteryData(commandId: Int, dev: BluetoothDevice, batteryData: BatteryData) {
            devStates[dev.address]?.apply {
                this.batteryData = batteryData
                reportDevState(dev, commandId, this)
            }
        }

        // This overload carries a command id and a NoiseMode. It is separate from the Int-based
        // onNoiseChange above, which writes the noise field and reports type 8.
        override fun onNoiseChange(commandId: Int, dev: BluetoothDevice, noiseMode: NoiseMode) {
            devStates[dev.address]?.apply {
                this.noiseMode = noiseMode
                reportDevState(dev, commandId, this)
            }
        }

        // Reported under the incoming command id, like the other id-carrying handlers.
        override fun onNoiseStyleChange(commandId: Int, dev: BluetoothDevice, noiseStyle: NoiseStyle) {
            devStates[dev.address]?.apply {
                this.noiseStyle = noiseStyle
                reportDevState(dev, commandId, this)
            }
        }
    }

    /**
     * Implementers receive both read updates and set outcomes. Because the type codes overlap
     * between the two methods, a listener must look at the type and also at which method was
     * called.
     */
    interface DevStateListener {
        fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState)
        fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean)
    }
}
