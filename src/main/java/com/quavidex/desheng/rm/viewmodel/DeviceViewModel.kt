/*
 * Bridges one selected Bluetooth device and UI observers: command methods send protocol requests
 * to curDevice, and replies come back through stateListener, which init registers with the model,
 * to be posted into matching LiveData fields. Reads and reports use one command number, for
 * example 3602 for bass boost, while sets use another (3601) whose outcome arrives in onSetResult.
 * For on/off features a successful set flips the cached LiveData value. Noise mode, noise style
 * and low delay instead save the requested value in a temp field before sending, and publish it on
 * success. setCurrentDevice must run first, because each method that sends a command sends nothing
 * while curDevice is null.
 */
package com.quavidex.desheng.rm.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.NoiseMode
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.SoundEffectMode
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.DefaultEqGain
import com.quavidex.desheng.rm.model.BatteryData
import com.quavidex.desheng.rm.model.DeviceModelImpl
import com.quavidex.desheng.rm.model.IDeviceModel

class DeviceViewModel : ViewModel() {
    /**
     * The model delivers connection and state callbacks, and onCleared forwards the ViewModel's
     * teardown to it.
     */
    val model: IDeviceModel = DeviceModelImpl()
    val connectStateLiveData = MutableLiveData<BluetoothDevice>()
    /**
     * Every Protocol call in this class targets this field, so changing it redirects all later
     * reads and sets, while replies already pending still arrive for the old device.
     */
    var curDevice: BluetoothDevice? = null
    val batteryLd = MutableLiveData<BatteryInfo>()
    val devNameLd = MutableLiveData<String>()
    val mAiLicenseStr = MutableLiveData<String>()
    val healthWarn = MutableLiveData<Int>()
    val healthWarnSetResult = MutableLiveData<Boolean>()
    val inEarState = MutableLiveData<Int>()

    /**
     * EQ模式
     */
    val eqMode = MutableLiveData<DefaultEqGain>()

    /**
     * 低延迟模式
     */
    val lowDelayMode = MutableLiveData<Boolean?>()

    /**
     * 重低音模式
     */
    val bassBoostMode = MutableLiveData<Boolean?>()

    /**
     * ldac模式
     */
    val ldacMode = MutableLiveData<Boolean?>()

    /**
     * lhdc模式
     */
    val lhdcMode = MutableLiveData<Boolean?>()

    /**
     * 双机模式
     */
    val dualDeviceMode = MutableLiveData<Boolean?>()

    /**
     * 空间音效（由eq模式是否为空间音效得出）
     */
    val spatialSound = MutableLiveData<Boolean?>()
    /**
     * 音效模式
     */
    val soundEffectMode = MutableLiveData<SoundEffectMode>()

    val touchLiveData = MutableLiveData<Boolean>()
    val childModeLiveData = MutableLiveData<Boolean>()
    val noiseModeLiveData = MutableLiveData<NoiseMode>()
    val batteryDataLiveData = MutableLiveData<BatteryData>()
    /**
     * These Boolean? holders stay null until the first report; the toggle branches in onSetResult
     * treat null as off.
     */
    val offlineVoiceLiveData = MutableLiveData<Boolean?>()
    val noiseStyleLiveData = MutableLiveData<NoiseStyle>()
    val antiWindNoiseLiveData = MutableLiveData<Boolean?>()

    /**
     * Holds the noise mode last passed to switchNoise until a successful 2817 reply publishes it,
     * and it is not cleared afterwards.
     */
    var noiseModeTemp: NoiseMode? = null
    var noiseStyleTemp: NoiseStyle? = null
    @Volatile
    private var lowDelayTemp: Boolean? = null


    fun setCurrentDevice(dev: BluetoothDevice?) {
        curDevice = dev
    }

    /**
     * Asks the model about the given device, independent of curDevice.
     */
    fun isConnected(dev: BluetoothDevice): Boolean {
        return model.isConnectState(dev)
    }

    fun getAiLicense() {
        curDevice?.let { Protocol.getAiLicense(it) }
    }

    fun setHealthWarn(time: Int) {
        curDevice?.let { Protocol.setHealthWarn(it, time) }
    }

    fun getHealthWarn_2() {
        curDevice?.let { Protocol.getHealthWarn(it) }
    }

    fun getInEarSwitch() {
        curDevice?.let { Protocol.getInEarSwitch(it) }
    }

    fun readBattery() {
        curDevice?.let { Protocol.readBatteryDm02(it) }
    }


    override fun onCleared() {
        super.onCleared()
        model.onCleared()
    }

    fun removeDev(dev: BluetoothDevice, deviceEntity: DeviceEntity) {
        DeviceManager.removeDev(dev)
    }


    /**
     * List position is the in-ear selection value: 0 close, 1 put-in-to-play, 2 no action.
     */
    private val inEarName = arrayListOf(
        R.string.in_ear_close,
        R.string.in_ear_put_play,
        R.string.in_ear_not_action
    )

    /**
     * Out-of-range selections yield an empty string, e.g. sel 3 or -1 gives "", and sel 1 gives
     * the in_ear_put_play text.
     */
    fun getInEarName(context: Context, sel: Int): String {
        if (sel in inEarName.indices) {
            return context.getString(inEarName[sel])
        }
        return ""
    }

    /**
     * The database lookup runs on the calling thread, and nothing is posted when no name is found,
     * so observers keep the previous name.
     */
    fun getName() {
        val name = getDevName()
        name?.let {
            devNameLd.postValue(name)
        }
    }


    private val stateListener: DeviceStateManager.DevStateListener = object : DeviceStateManager.DevStateListener {
        override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
            // type 为设备上报/读取的协议命令字
            when (type) {
                33 -> {
                    batteryLd.postValue(devState.batteryInfo)
                }

                34 -> {
                    devState.aiLicense?.let {
                        mAiLicenseStr.postValue(it)
                    }
                }

                35 -> {
                    healthWarn.postValue(devState.healthWarnTime)
                }

                40 -> {
                    inEarState.postValue(devState.inEarDetection)
                }


                // Spatial sound is derived from the EQ command rather than read separately: it is
                // true only when the reported command maps to SPATIAL_SOUND.
                2052 -> {
                    eqMode.postValue(DefaultEqGain.findEqGainByCommandId(devState.eqModeCommand))
                    spatialSound.postValue(DefaultEqGain.findEqGainByCommandId(devState.eqModeCommand) == DefaultEqGain.SPATIAL_SOUND)
                }

                // Both commands carry the low-delay state, and a missing lowDelayMode posts null,
                // which resets the cached value to unknown.
                3074, 3075 -> {
                    lowDelayMode.postValue(devState.lowDelayMode?.state)
                }

                3602 -> {
                    bassBoostMode.postValue(devState.bassBoostMode?.state)
                }
                3589 -> {
                    ldacMode.postValue(devState.ldacMode?.state)
                }
                3604 -> {
                    lhdcMode.postValue(devState.lhdcMode?.state)
                }
                3596 ->{
                    dualDeviceMode.postValue(devState.dualDeviceMode?.state)
                }
                3598 ->{
                    soundEffectMode.postValue(devState.soundEffectMode)
                }
                3608 ->{
                    touchLiveData.postValue(devState.touch?.state)
                }
                3610 ->{
                    childModeLiveData.postValue(devState.childMode?.state)
                }
                // Each pair of command numbers reports the same field, so either one updates the
                // same LiveData.
                2818, 2819 ->{
                    noiseModeLiveData.postValue(devState.noiseMode)
                }
                2577, 2578 ->{
                    batteryDataLiveData.postValue(devState.batteryData)
                }
                3612 ->{
                    offlineVoiceLiveData.postValue(devState.offlineVoice?.state)
                }
                3616 ->{
                    noiseStyleLiveData.postValue(devState.noiseStyle)
                }
                3618 ->{
                    antiWindNoiseLiveData.postValue(devState.antiWindNoise?.state)
                }
            }
        }

        override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
            // type 为设置命令字，开关类设置成功后翻转当前状态
            when (type) {
                // The health-warn result is posted whether or not the set succeeded, so observers
                // must check the Boolean.
                42 -> {
                    healthWarnSetResult.postValue(result)
                }
                2051 ->{
                    LogUtil.info("EqViewModel", "EQ_MODE_SET = $result， eqMode=${devState.eqModeCommand}")
                    // On failure nothing is posted, so eqMode keeps the last confirmed mode.
                    if(result){
                        eqMode.postValue(DefaultEqGain.findEqGainByCommandId(devState.eqModeCommand))
                        spatialSound.postValue(DefaultEqGain.findEqGainByCommandId(devState.eqModeCommand) == DefaultEqGain.SPATIAL_SOUND)
                    }
                }
                3073 ->{
                    if(result){
                        // A successful set publishes the value last passed to switchDelay; only if
                        // none was stashed is the cached value flipped, a null cache counting as off.
                        lowDelayMode.postValue(lowDelayTemp ?: (lowDelayMode.value != true))
                    }
                }
                // Toggles ignore the value sent and invert the cache: null or false becomes true,
                // and true becomes false, so a stale cache leaves the UI out of step with the
                // device.
                3601 ->{
                    if(result){
                        bassBoostMode.postValue(bassBoostMode.value != true)
                    }
                }
                3588 ->{
                    if(result){
                        ldacMode.postValue(ldacMode.value != true)
                    }
                }
                3603 ->{
                    if(result){
                        lhdcMode.postValue(lhdcMode.value != true)
                    }
                }
                3595 -> {
                    if(result){
                        dualDeviceMode.postValue(dualDeviceMode.value != true)
                    }
                }
                3607 ->{
                    if(result){
                        touchLiveData.postValue(touchLiveData.value != true)
                    }
                }
                3609 ->{
                    if(result){
                        childModeLiveData.postValue(childModeLiveData.value != true)
                    }
                }
                2817 ->{
                    if(result){
                        // Publishes what switchNoise stored, not devState, and the same holds for
                        // noise style with 3615 below.
                        noiseModeLiveData.postValue(noiseModeTemp)
                    }
                }
                3611 ->{
                    if(result){
                        offlineVoiceLiveData.postValue(offlineVoiceLiveData.value != true)
                    }
                }
                3615 ->{
                    if(result){
                        noiseStyleLiveData.postValue(noiseStyleTemp)
                    }
                }
                3617 ->{
                    if(result){
                        antiWindNoiseLiveData.postValue(antiWindNoiseLiveData.value != true)
                    }
                }
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in order, so stateListener must be
     * declared above this block, or a null listener would be registered.
     */
    init {
        model.setConnectListener { dev -> connectStateLiveData.postValue(dev) }
        model.setStateListener(stateListener)
    }

    /**
     * Looks up the stored record by current user id and device address, and returns null when
     * there is no device or no saved record.
     */
    fun getDevName(): String? {
        if (curDevice == null) {
            return null
        }
        val small = DbManager.getDevice(UserManager.getUserId(), curDevice!!.address)
        return small?.devName
    }

    /***
     * 低延迟模式
     */
    fun switchDelay(bool: Boolean){
        // The temp value is saved only when a device is present, so with no device a later 3073
        // success falls back to flipping the cache.
        curDevice?.let {
            lowDelayTemp = bool
            Protocol.sendData(it, 3073, bool)
        }
    }
    fun readLowDelay(){
        // The reply comes back as type 3074 in onDevStateChange.
        curDevice?.let { Protocol.sendData(it, 3074) }
    }

    /**
     * 重低音模式
     */
    fun switchBassBoost(bool: Boolean){
        curDevice?.let { Protocol.sendData(it, 3601, bool) }
    }

    fun readBassBoost(){
        curDevice?.let { Protocol.sendData(it, 3602) }
    }

    /**
     * LDAC模式
     */
    fun switchLDAC(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 3588, bool) }
    }

    fun readLDAC() {
        curDevice?.let { Protocol.sendData(it, 3589) }
    }

    /**
     * LHDC模式
     */
    fun switchLHDC(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 3603, bool) }
    }

    fun readLHDC(){
        curDevice?.let { Protocol.sendData(it, 3604) }
    }

    /**
     * 双机模式
     */
    fun switchDualDevice(bool: Boolean){
        curDevice?.let { Protocol.sendData(it, 3595, bool) }
    }
    fun readDualDevice(){
        curDevice?.let { Protocol.sendData(it, 3596) }
    }

    /**
     * 空间效果
     */
    @Deprecated("归类到eq模式")
    fun switchSpatialSound(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 3599, bool) }
    }

    /**
     * 空间效果/默认模式
     */
    fun switchSpatialSoundOrDefault(bool: Boolean) {
        // Going through switchEq means the reply is a 2051 result, which updates both eqMode and
        // spatialSound, and off selects the DEFAULT EQ rather than merely clearing spatial sound.
        curDevice?.let { if(bool){
            switchEq(DefaultEqGain.SPATIAL_SOUND.command)
        }else{
            switchEq(DefaultEqGain.DEFAULT.command)
        } }

    }

    @Deprecated("归类到eq模式")
    fun readSpatialSound() {
        curDevice?.let { Protocol.sendData(it, 3600) }
    }

    /**
     * 音效模式
     */
    fun readSoundEffect() {
        // The reply is reported as type 3598 and posted to soundEffectMode.
        curDevice?.let { Protocol.readSoundEffect(it) }
    }

    /**
     * 触控
     */

    fun switchTouchMode(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 3607, bool) }
    }
    fun readTouchMode(){
        curDevice?.let { Protocol.sendData(it, 3608) }

    }

    /**
     * eq开关
     */
    fun switchEqEnable(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 2049, bool) }
    }
    fun readEqEnable(){
        curDevice?.let { Protocol.sendData(it, 2050) }

    }

    /**
     * 儿童模式
     */
    fun switchChildMode(bool: Boolean) {
        curDevice?.let { Protocol.sendData(it, 3609, bool) }
    }
    fun readChildMode(){
        curDevice?.let { Protocol.sendData(it, 3610) }

    }


    fun readEq(){
        curDevice?.let { Protocol.sendData(it, 2052) }

    }
    fun switchEq(command: Int){
        // The EQ command id rides in a 2051 request, and a successful result republishes eqMode
        // from devState.eqModeCommand.
        curDevice?.let { Protocol.switchEq(it, 2051, command) }
    }


    /**
     * 读取降噪模式
     */
    fun readNoise(){
        curDevice?.let { Protocol.sendData(it, 2818) }
    }

    fun switchNoise(noiseMode: NoiseMode){
        // The temp is stored before the device check, so it changes even when no request is sent.
        noiseModeTemp = noiseMode
        curDevice?.let { Protocol.switchNoise(it, 2817, noiseMode.command) }

    }


    /**
     * 离线语音
     */
    fun readOfflineVoice(){
        curDevice?.let { Protocol.sendData(it, 3612) }
    }

    fun switchOfflineVoice(bool: Boolean){
        curDevice?.let { Protocol.sendData(it, 3611, bool) }
    }


    /**
     * 降噪效果
     */
    fun readNoiseStyle(){
        curDevice?.let { Protocol.sendData(it, 3616) }
    }

    fun setNoiseStyle(noiseStyle: NoiseStyle){
        // As with switchNoise, noiseStyleTemp is updated even when curDevice is null, and a
        // successful 3615 reply publishes it.
        noiseStyleTemp = noiseStyle
        curDevice?.let { Protocol.switchNoiseStyle(it, 3615, noiseStyle.command) }
    }

    /**
     * 抗风噪
     */
    fun readAntiWindNoise(){
        curDevice?.let { Protocol.sendData(it, 3618) }
    }

    fun switchAntiWindNoise(bool: Boolean){
        // A successful 3617 reply inverts antiWindNoiseLiveData rather than using bool.
        curDevice?.let { Protocol.sendData(it, 3617, bool) }
    }
}
