/*
 * Holds a mutable snapshot of one Bluetooth headset's settings and readings, keyed by the device
 * and an integer passed to the constructor. A companion object supplies integer codes for message
 * types, keys, click actions, key functions, noise settings and modes; the body fields store
 * values expressed in those codes or in typed enums. Every body field is read and written through
 * one backing field, reachable both by Kotlin property syntax and by hand-written getX/setX
 * methods. Two init blocks seed the key-mapping lists in declaration order. Being a data class,
 * equals, hashCode, toString and copy use only dev and modeInt, so copy() returns an object whose
 * body fields are back at their initial values.
 */
package com.quavidex.desheng.dev.bean

import android.bluetooth.BluetoothDevice

import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.NoiseMode
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.SoundEffectMode
import com.quavidex.desheng.rm.model.BatteryData

import java.util.ArrayList

/**
 * @Description 设备信息
 */
data class DevState(var dev: BluetoothDevice?, var modeInt: Int?) {

    /**
     * Codes are grouped by purpose and repeat across groups: KEY_FUN_PLAY and KEY_FUN_PHONE are
     * both 0, and KEY_ANC equals KEY_FUN_VOL_REDUCE (2). A number therefore only has meaning when
     * read against the group it belongs to.
     */
    companion object {
        /**
         * Message-type codes are not declared in numeric order, and 11 to 18 and 26 to 29 do not
         * appear here. A new code must not reuse any existing value, because the codes are plain
         * Ints and the compiler will not catch a clash.
         */
        const val TYPE_VOLUME = 2
        const val TYPE_VERSION = 3
        const val TYPE_NAME = 4
        const val TYPE_RESET = 5
        const val TYPE_DEL_DEV = 6
        const val TYPE_MODE = 7
        const val TYPE_NOISE = 8
        const val TYPE_PAIRING_CLEAR = 9
        const val TYPE_BTN_CLEAR = 10
        const val TYPE_EQ_MODE = 19
        const val TYPE_EQ_ENABLE = 20
        const val TYPE_EQ_DBS = 21
        const val TYPE_KEY = 22
        const val TYPE_FIND = 23
        const val TYPE_KEY_SETTING = 24
        const val TYPE_EQ_CUSTOM = 25
        /**
         * Battery has three separate codes: 1 for the base form, 33 for the newer form and 30 for
         * the DM02 form. Each maps to a different set of battery fields further down.
         */
        const val TYPE_BATTERY = 1
        const val TYPE_BATTERY_NEW = 33
        const val TYPE_KEY_DM02 = 32
        const val TYPE_BATTERY_DM02 = 30
        const val TYPE_DELAY_ENABLE = 31
        const val TYPE_AI_LICENSE = 34
        const val TYPE_HEALTH_WARN_TIME = 35
        const val TYPE_LDAC_GET = 36
        const val TYPE_LDAC_SET = 37
        const val TYPE_DRAIN_GET = 38
        const val TYPE_DRAIN_SET = 39
        const val TYPE_IN_EAR_DETECT = 40
        const val TYPE_IN_EAR_SET = 41
        const val TYPE_HEALTH_WARN_TIME_SET = 42
        const val TYPE_DOUBLE_DEVICE_GET = 43
        const val TYPE_DOUBLE_DEVICE_SET = 44

        /**
         * These are side indices. KeyFunction does not index by side; it keeps the two sides in
         * the separate fields functionL and functionR.
         */
        const val KEY_L = 0
        const val KEY_R = 1

        /**
         * These are the function codes for the play layout. The trailing comment on keyPlayList
         * gives the same order: 0 play, 1 volume up, 2 volume down, 3 previous, 4 next, 5 mode and
         * 6 none.
         */
        const val KEY_FUN_PLAY = 0
        const val KEY_FUN_NEXT = 4
        const val KEY_FUN_PRE = 3
        const val KEY_FUN_VOL_ADD = 1
        const val KEY_FUN_VOL_REDUCE = 2
        const val KEY_FUN_MODE = 5
        const val KEY_FUN_NULL = 6
        const val KEY_ANC = 2
        const val KEY_FUN_PHONE = 0

        /**
         * These are key identifiers for the multi, joystick and touch keys. Their values (3, 5, 6,
         * 7, 8) overlap the function codes above, so the two groups must not be mixed.
         */
        const val KEY_MULTI = 3
        const val KEY_JOY_UP = 7
        const val KEY_JOY_DOWN = 8
        const val KEY_LEFT_TOUCH = 5
        const val KEY_RIGHT_TOUCH = 6

        /**
         * These are functions for the phone layout. Together with KEY_FUN_PHONE (0), they run 0
         * phone, 1 volume up, 2 volume down and 3 none.
         */
        const val KEY_FUN_PHONE_VOL_ADD = 1
        const val KEY_FUN_PHONE_NULL = 3
        const val KEY_FUN_PHONE_VOL_REDUCE = 2
        /**
         * There are six click types, numbered 0 to 5. The first init block seeds exactly six
         * entries per list, with indices 0 to 5, which is the same range.
         */
        const val KEY_CLICK_TYPE_ONE = 0//一击
        const val KEY_CLICK_TYPE_TWO = 1//划
        const val KEY_CLICK_TYPE_THREE = 2//双击
        const val KEY_CLICK_TYPE_FOUR = 3//三击
        const val KEY_CLICK_TYPE_LONG = 4//长按
        const val KEY_CLICK_TYPE_LONG_LONG = 5//超长按
        /**
         * These values are used as the type of every KeyFunction and KeyFunctionDm02 created in
         * the init blocks: 0 for the play list and 1 for the phone list.
         */
        const val KEY_TYPE_PLAY = 0//播放
        const val KEY_TYPE_PHONE = 1//安卓通用
        const val KEY_VOL_UP = 0//音量+
        const val KEY_VOL_DOWN = 1//音量-

        /**
         * The DM02 table agrees with the base play table for codes 0 to 5, then adds phone (6),
         * reject (7), ANC (8) and low delay (9), with none at 10. So 6 means "phone" here but
         * "none" in the base table.
         */
        const val KEY_FUN_PLAY_DM02 = 0
        const val KEY_FUN_PHONE_DM02 = 6
        const val KEY_FUN_NEXT_DM02 = 4
        const val KEY_FUN_PRE_DM02 = 3
        const val KEY_FUN_PHONE_REJECT_DM02 = 7
        const val KEY_FUN_VOL_ADD_DM02 = 1
        const val KEY_FUN_VOL_REDUCE_DM02 = 2
        const val KEY_FUN_MODE_DM02 = 5
        const val KEY_FUN_ANC_DM02 = 8
        const val KEY_FUN_LOW_DELAY_DM02 = 9
        const val KEY_FUN_NULL_DM02 = 10

        /**
         * Noise codes start at 1. The noise field defaults to -1, which lies outside this range
         * and so marks a value that has not been assigned.
         */
        const val NOISE_CLOSE = 1//关闭
        const val NOISE_OPEN = 2//开启
        const val NOISE_TRANSPARENT = 3//通透
        const val NOISE_WIND = 4//抗风噪
        const val NOISE_CONFIRM = 5//抗风噪确认按钮


        /**
         * The common table uses the values 0 to 13 plus 15 for none; 14 is absent. Answer (12),
         * hang up (13) and the combined answer/hang-up (7) are separate codes.
         */
        const val KEY_FUN_PLAY_COMMON = 0//播放
        const val KEY_FUN_VOL_ADD_COMMON = 1//音量+
        const val KEY_FUN_VOL_REDUCE_COMMON = 2//音量-
        const val KEY_FUN_PRE_COMMON = 3//前一首
        const val KEY_FUN_NEXT_COMMON = 4//下一首
        const val KEY_FUN_VOICE_ASSISTANT_COMMON = 5//手机语音助手
        const val KEY_FUN_NULL_COMMON = 15//无
        const val KEY_FUN_GAME_MODE_COMMON = 6//游戏模式
        const val KEY_FUN_ANSWER_OR_HANG_UP_COMMON = 7//接听或者通话中挂断
        const val KEY_FUN_HANG_UP_COMMON = 13//挂断电话
        const val KEY_FUN_ANSWER_COMMON = 12//接电话
        const val KEY_FUN_PHONE_REJECT_COMMON = 8//拒绝电话
        const val KEY_FUN_ANC_COMMON = 9//噪音模式
        const val KEY_FUN_LOW_DELAY_COMMON = 10//低延迟
        const val KEY_FUN_MODE_COMMON = 11//切换ANC降噪时（待定）
        /**
         * Mode codes run from 1 to 4. The mode field defaults to -1, which never collides with any
         * of them.
         */
        const val MODE_MUSIC = 1
        const val MODE_GAME = 2
        const val MODE_SPORT = 3
        const val MODE_MOVIE = 4


    }


    /**
     * Each property carries JVM names with an underscore (get_x/set_x) so that it does not clash
     * with the explicit getX/setX methods below, which would otherwise have the same JVM
     * signature. The typed settings in this group all start as null until something assigns them.
     */
    @get:JvmName("get_lowDelayMode") @set:JvmName("set_lowDelayMode") var lowDelayMode: DefaultSwitchCommand? = null //低延迟模式
    @get:JvmName("get_bassBoostMode") @set:JvmName("set_bassBoostMode") var bassBoostMode: DefaultSwitchCommand? = null //超重低音
    @get:JvmName("get_ldacMode") @set:JvmName("set_ldacMode") var ldacMode: DefaultSwitchCommand? = null //LDAC
    @get:JvmName("get_lhdcMode") @set:JvmName("set_lhdcMode") var lhdcMode: DefaultSwitchCommand? = null //LHDC
    @get:JvmName("get_dualDeviceMode") @set:JvmName("set_dualDeviceMode") var dualDeviceMode: DefaultSwitchCommand? = null //双设备连接
    /**
     * The array is held by reference. Whoever passed it in can still change its contents, and the
     * change shows through this field.
     */
    @get:JvmName("get_customEq") @set:JvmName("set_customEq") var customEq: IntArray? = null //自定义EQ参数
    /**
     * This is separate from eqMode (Int, default -1) and from eqEnableState/eqEnable. Setting one
     * of them never updates the others, so each caller must keep the pair it uses in step.
     */
    @get:JvmName("get_eqModeCommand") @set:JvmName("set_eqModeCommand") var eqModeCommand: Int? = null //EQ模式
    @get:JvmName("get_eqEnableState") @set:JvmName("set_eqEnableState") var eqEnableState: DefaultSwitchCommand? = null //EQ使能状态

    /**
     * Only this property is marked deprecated. getSpatialSound/setSpatialSound below are not, so
     * callers that go through those methods get no deprecation warning.
     */
    @Deprecated("使用eq模式")
    @get:JvmName("get_spatialSound") @set:JvmName("set_spatialSound") var spatialSound: DefaultSwitchCommand? = null
    @get:JvmName("get_soundEffectMode") @set:JvmName("set_soundEffectMode") var soundEffectMode: SoundEffectMode? = null //音效模式
    @get:JvmName("get_firmwareVersion") @set:JvmName("set_firmwareVersion") var firmwareVersion: String? = null //固件版本号
    @get:JvmName("get_touch") @set:JvmName("set_touch") var touch: DefaultSwitchCommand? = null //触摸
    @get:JvmName("get_childMode") @set:JvmName("set_childMode") var childMode: DefaultSwitchCommand? = null //儿童模式
    /**
     * Battery state lives in several independent places: this object, batteryL/R/Box, batteryInfo
     * and batteryDm02. Assigning one leaves the others unchanged.
     */
    @get:JvmName("get_batteryData") @set:JvmName("set_batteryData") var batteryData: BatteryData? = null
    @get:JvmName("get_noiseMode") @set:JvmName("set_noiseMode") var noiseMode: NoiseMode? = null //降噪模式
    @get:JvmName("get_offlineVoice") @set:JvmName("set_offlineVoice") var offlineVoice: DefaultSwitchCommand? = null //离线语音
    @get:JvmName("get_noiseStyle") @set:JvmName("set_noiseStyle") var noiseStyle: NoiseStyle? = null //消噪
    @get:JvmName("get_antiWindNoise") @set:JvmName("set_antiWindNoise") var antiWindNoise: DefaultSwitchCommand? = null //抗风噪

    /**
     * These default to 0, which is indistinguishable from a real reading of 0. batteryDm02 uses
     * 255 as its default instead.
     */
    @get:JvmName("get_batteryL") @set:JvmName("set_batteryL") var batteryL = 0
    @get:JvmName("get_batteryR") @set:JvmName("set_batteryR") var batteryR = 0
    @get:JvmName("get_batteryBox") @set:JvmName("set_batteryBox") var batteryBox = 0
    /**
     * This field is never null. It starts as a BatteryInfo built with no arguments, so callers can
     * read it without a null check.
     */
    @get:JvmName("get_batteryInfo") @set:JvmName("set_batteryInfo") var batteryInfo: BatteryInfo = BatteryInfo()

    @get:JvmName("get_aiLicense") @set:JvmName("set_aiLicense") var aiLicense: String? = null //Ai授权
    /**
     * These Int settings default to 0, not null, so a read returns 0 before any value has been
     * stored.
     */
    @get:JvmName("get_healthWarnTime") @set:JvmName("set_healthWarnTime") var healthWarnTime: Int = 0 //健康佩戴提醒
    @get:JvmName("get_inEarDetection") @set:JvmName("set_inEarDetection") var inEarDetection: Int = 0 //入耳检测
    /**
     * These three flags default to false. False can mean either that nothing has been set yet or
     * that an explicit false was stored.
     */
    @get:JvmName("get_inEarIsSuccess") @set:JvmName("set_inEarIsSuccess") var inEarIsSuccess: Boolean = false
    @get:JvmName("get_drainGetResult") @set:JvmName("set_drainGetResult") var drainGetResult: Boolean = false //排水功能
    @get:JvmName("get_drainSetResult") @set:JvmName("set_drainSetResult") var drainSetResult: Boolean = false //排水功能

    /**
     * This and every other getX/setX pair below simply pass through to the same backing field as
     * the property's get_x/set_x. Java callers may use either pair with the same effect.
     */
    fun getLowDelayMode(): DefaultSwitchCommand? {
        return lowDelayMode
    }

    fun setLowDelayMode(lowDelayModeCommand: DefaultSwitchCommand?) {
        this.lowDelayMode = lowDelayModeCommand
    }

    fun getBassBoostMode(): DefaultSwitchCommand? {
        return bassBoostMode
    }

    fun setBassBoostMode(bassBoostModeCommand: DefaultSwitchCommand?) {
        this.bassBoostMode = bassBoostModeCommand
    }

    fun getLdacMode(): DefaultSwitchCommand? {
        return ldacMode
    }

    fun setLdacMode(ldacModeCommand: DefaultSwitchCommand?) {
        this.ldacMode = ldacModeCommand
    }

    fun getLhdcMode(): DefaultSwitchCommand? {
        return lhdcMode
    }

    fun setLhdcMode(lhdcModeCommand: DefaultSwitchCommand?) {
        this.lhdcMode = lhdcModeCommand
    }

    fun getDualDeviceMode(): DefaultSwitchCommand? {
        return dualDeviceMode
    }

    fun setDualDeviceMode(dualDeviceModeCommand: DefaultSwitchCommand?) {
        this.dualDeviceMode = dualDeviceModeCommand
    }

    fun getCustomEq(): IntArray? {
        return customEq
    }

    /**
     * The array is stored as given, not copied. Later writes to the caller's array change what
     * getCustomEq returns.
     */
    fun setCustomEq(customEqParameters: IntArray?) {
        this.customEq = customEqParameters
    }

    fun getEqModeCommand(): Int? {
        return eqModeCommand
    }

    fun setEqModeCommand(modeCommand: Int?) {
        this.eqModeCommand = modeCommand
    }

    fun getEqEnableState(): DefaultSwitchCommand? {
        return eqEnableState
    }

    fun setEqEnableState(enableState: DefaultSwitchCommand?) {
        this.eqEnableState = enableState
    }

    fun getSpatialSound(): DefaultSwitchCommand? {
        return spatialSound
    }

    fun setSpatialSound(
        spatialSound: DefaultSwitchCommand?
    ) {
        this.spatialSound = spatialSound
    }

    fun getSoundEffectMode(): SoundEffectMode? {
        return soundEffectMode
    }

    fun setSoundEffectMode(soundEffectMode: SoundEffectMode?) {
        this.soundEffectMode = soundEffectMode
    }

    fun getFirmwareVersion(): String? {
        return firmwareVersion
    }

    fun setFirmwareVersion(version: String?) {
        this.firmwareVersion = version
    }

    fun getTouch(): DefaultSwitchCommand? {
        return touch
    }

    fun setTouch(touchCommand: DefaultSwitchCommand?) {
        this.touch = touchCommand
    }

    fun getChildMode(): DefaultSwitchCommand? {
        return childMode
    }

    fun setChildMode(childMode: DefaultSwitchCommand?) {
        this.childMode = childMode
    }

    fun getBatteryData(): BatteryData? {
        return batteryData
    }

    fun setBatteryData(batteryData: BatteryData?) {
        this.batteryData = batteryData
    }

    fun getNoiseMode(): NoiseMode? {
        return noiseMode
    }

    fun setNoiseMode(noiseMode: NoiseMode?) {
        this.noiseMode = noiseMode
    }

    fun getOfflineVoice(): DefaultSwitchCommand? {
        return offlineVoice
    }

    fun setOfflineVoice(offlineVoice: DefaultSwitchCommand?) {
        this.offlineVoice = offlineVoice
    }

    fun getNoiseStyle(): NoiseStyle? {
        return noiseStyle
    }

    fun setNoiseStyle(noiseStyle: NoiseStyle?) {
        this.noiseStyle = noiseStyle
    }

    fun getAntiWindNoise(): DefaultSwitchCommand? {
        return antiWindNoise
    }

    fun setAntiWindNoise(antiWindNoise: DefaultSwitchCommand?) {
        this.antiWindNoise = antiWindNoise
    }

    fun getBatteryL(): Int {
        return batteryL
    }

    fun setBatteryL(batteryLeft: Int) {
        this.batteryL = batteryLeft
    }

    fun getBatteryR(): Int {
        return batteryR
    }

    fun setBatteryR(batteryRight: Int) {
        this.batteryR = batteryRight
    }

    fun getBatteryBox(): Int {
        return batteryBox
    }

    fun setBatteryBox(batteryCaseLevel: Int) {
        this.batteryBox = batteryCaseLevel
    }

    fun getBatteryInfo(): BatteryInfo {
        return batteryInfo
    }

    /**
     * This replaces the whole object. Code still holding the previous BatteryInfo will not see
     * updates made through the new one.
     */
    fun setBatteryInfo(batteryInfo: BatteryInfo) {
        this.batteryInfo = batteryInfo
    }

    fun getAiLicense(): String? {
        return aiLicense
    }

    fun setAiLicense(aiLicense: String?) {
        this.aiLicense = aiLicense
    }

    fun getHealthWarnTime(): Int {
        return healthWarnTime
    }

    fun setHealthWarnTime(healthWarnTime: Int) {
        this.healthWarnTime = healthWarnTime
    }

    fun getInEarDetection(): Int {
        return inEarDetection
    }

    fun setInEarDetection(inEarDetection: Int) {
        this.inEarDetection = inEarDetection
    }

    fun getInEarIsSuccess(): Boolean {
        return inEarIsSuccess
    }

    fun setInEarIsSuccess(inEarIsSuccess: Boolean) {
        this.inEarIsSuccess = inEarIsSuccess
    }

    fun getDrainGetResult(): Boolean {
        return drainGetResult
    }

    fun setDrainGetResult(drainGetResult: Boolean) {
        this.drainGetResult = drainGetResult
    }

    fun getDrainSetResult(): Boolean {
        return drainSetResult
    }

    fun setDrainSetResult(drainSetResult: Boolean) {
        this.drainSetResult = drainSetResult
    }

    /**
     * These are the untyped counterparts of noiseMode, firmwareVersion and the mode constants. The
     * -1 defaults for noise, mode, eqMode and eqCustom sit outside every code range listed above.
     */
    @get:JvmName("get_volume") @set:JvmName("set_volume") var volume = 0
    @get:JvmName("get_noise") @set:JvmName("set_noise") var noise = -1
    @get:JvmName("get_version") @set:JvmName("set_version") var version: String? = null
    @get:JvmName("get_name") @set:JvmName("set_name") var name: String? = null
    @get:JvmName("get_mode") @set:JvmName("set_mode") var mode = -1
    @get:JvmName("get_eqEnable") @set:JvmName("set_eqEnable") var eqEnable = false

    /**
     * This defaults to true, unlike the other flags. Its Kotlin getter would normally compile to
     * isSystem(), so it is renamed get_isSystem to leave room for the explicit isSystem() method.
     */
    @get:JvmName("get_isSystem") @set:JvmName("set_isSystem") var isSystem = true
    @get:JvmName("get_eqMode") @set:JvmName("set_eqMode") var eqMode = -1
    /**
     * These two arrays are held by reference and stay null until set. Callers must check for null
     * before reading bands.
     */
    @get:JvmName("get_eqData0") @set:JvmName("set_eqData0") var eqData0: IntArray? = null
    @get:JvmName("get_eqData1") @set:JvmName("set_eqData1") var eqData1: IntArray? = null
    @get:JvmName("get_eqCustom") @set:JvmName("set_eqCustom") var eqCustom = -1
    /**
     * Each entry holds the left and right function codes for the play layout. The trailing comment
     * lists what those codes mean; the list itself is filled by the first init block.
     */
    @get:JvmName("get_keyPlayList") @set:JvmName("set_keyPlayList") var keyPlayList: ArrayList<KeyFunction> =
        ArrayList()//0--播放， 1--音量+，2--音量-，3--上一首，4--下一首，5--模式，6--无
    @get:JvmName("get_keyPhoneList") @set:JvmName("set_keyPhoneList") var keyPhoneList: ArrayList<KeyFunction> = ArrayList()
    /**
     * Unlike keyPlayList, this list is not seeded and starts empty. Code that reads entries by
     * position must check its size first.
     */
    @get:JvmName("get_keyPlayValueList") @set:JvmName("set_keyPlayValueList") var keyPlayValueList: ArrayList<KeyFunctionValue> =
        ArrayList()//0--播放， 1--音量+，2--音量-，3--上一首，4--下一首，5--模式，6--无
    @get:JvmName("get_keyPhoneValueList") @set:JvmName("set_keyPhoneValueList") var keyPhoneValueList: ArrayList<KeyFunctionValue> = ArrayList()


    fun getVolume(): Int {
        return volume
    }

    fun setVolume(volume: Int) {
        this.volume = volume
    }

    fun getNoise(): Int {
        return noise
    }

    fun setNoise(noise: Int) {
        this.noise = noise
    }

    fun getVersion(): String? {
        return version
    }

    fun setVersion(version: String?) {
        this.version = version
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getMode(): Int {
        return mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun getEqEnable(): Boolean {
        return eqEnable
    }

    fun setEqEnable(enable: Boolean) {
        eqEnable = enable
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block must stay
     * below the four key lists it fills. Calling setKeyPlayList or setKeyPhoneList later replaces
     * these seeded lists entirely.
     */
    init {
        keyPlayList.let {
            // 0..5 is inclusive, so this adds six entries. Each entry's index equals its position
            // in the list.
            for (i in 0..5) {
                it.add(KeyFunction(KEY_TYPE_PLAY, i))
            }
        }
        keyPhoneList.let {
            for (i in 0..5) {
                it.add(KeyFunction(KEY_TYPE_PHONE, i))
            }
        }
    }

    /**
     * This reads the same field as the property getter get_isSystem.
     */
    fun isSystem(): Boolean {
        return isSystem
    }

    fun setSystem(system: Boolean) {
        isSystem = system
    }

    fun getEqMode(): Int {
        return eqMode
    }

    fun setEqMode(mode: Int) {
        eqMode = mode
    }

    fun getEqData0(): IntArray? {
        return eqData0
    }

    fun setEqData0(data: IntArray?) {
        eqData0 = data
    }

    fun getEqData1(): IntArray? {
        return eqData1
    }

    fun setEqData1(data: IntArray?) {
        eqData1 = data
    }

    fun getEqCustom(): Int {
        return eqCustom
    }

    fun setEqCustom(custom: Int) {
        eqCustom = custom
    }

    fun getKeyPlayList(): ArrayList<KeyFunction> {
        return keyPlayList
    }

    fun setKeyPlayList(list: ArrayList<KeyFunction>) {
        keyPlayList = list
    }

    fun getKeyPhoneList(): ArrayList<KeyFunction> {
        return keyPhoneList
    }

    fun setKeyPhoneList(list: ArrayList<KeyFunction>) {
        keyPhoneList = list
    }

    fun getKeyPlayValueList(): ArrayList<KeyFunctionValue> {
        return keyPlayValueList
    }

    fun setKeyPlayValueList(list: ArrayList<KeyFunctionValue>) {
        keyPlayValueList = list
    }

    fun getKeyPhoneValueList(): ArrayList<KeyFunctionValue> {
        return keyPhoneValueList
    }

    fun setKeyPhoneValueList(list: ArrayList<KeyFunctionValue>) {
        keyPhoneValueList = list
    }

    /**
     * type and index are fixed at construction. functionL and functionR start as null and take a
     * function code per side once one is assigned.
     */
    class KeyFunction(val type: Int, val index: Int) {
        var functionL: Int? = null
        var functionR: Int? = null
    }

    /**
     * This class is immutable. To change a mapping, replace the entry in the list with a new
     * instance.
     */
    class KeyFunctionValue(val key: Int, val action: Int, val function: Int)

    /**
     * The overall, left and right finding flags are independent. Setting finding does not change
     * findingLeft or findingRight.
     */
    @get:JvmName("get_finding") @set:JvmName("set_finding") var finding: Boolean = false
    fun getFinding(): Boolean {
        return finding
    }

    fun setFinding(value: Boolean) {
        finding = value
    }

    @get:JvmName("get_findingLeft") @set:JvmName("set_findingLeft") var findingLeft: Boolean = false
    fun getFindingLeft(): Boolean {
        return findingLeft
    }

    fun setFindingLeft(value: Boolean) {
        findingLeft = value
    }

    @get:JvmName("get_findingRight") @set:JvmName("set_findingRight") var findingRight: Boolean = false
    fun getFindingRight(): Boolean {
        return findingRight
    }

    fun setFindingRight(value: Boolean) {
        findingRight = value
    }


    /**
     * This defaults to 255 rather than 0, so a stored 0 can be told apart from the initial value.
     */
    @get:JvmName("get_batteryDm02") @set:JvmName("set_batteryDm02") var batteryDm02: Int = 255
    fun getBatteryDm02(): Int {
        return batteryDm02
    }

    fun setBatteryDm02(value: Int) {
        batteryDm02 = value
    }

    @get:JvmName("get_charging") @set:JvmName("set_charging") var charging: Boolean = false
    fun getCharging(): Boolean {
        return charging
    }

    fun setCharging(value: Boolean) {
        charging = value
    }

    /**
     * This Boolean is kept separately from the typed lowDelayMode above. Updating one does not
     * update the other.
     */
    @get:JvmName("get_lowDelay") @set:JvmName("set_lowDelay") var lowDelay: Boolean = false
    fun getLowDelay(): Boolean {
        return lowDelay
    }

    fun setLowDelay(value: Boolean) {
        lowDelay = value
    }

    /**
     * The second init block must stay below these two declarations, because it fills them and
     * Kotlin initializes in textual order.
     */
    @get:JvmName("get_keyPlayListDm02") @set:JvmName("set_keyPlayListDm02") var keyPlayListDm02: ArrayList<KeyFunctionDm02> = ArrayList()
    fun getKeyPlayListDm02(): ArrayList<KeyFunctionDm02> {
        return keyPlayListDm02
    }

    fun setKeyPlayListDm02(value: ArrayList<KeyFunctionDm02>) {
        keyPlayListDm02 = value
    }

    @get:JvmName("get_keyPhoneListDm02") @set:JvmName("set_keyPhoneListDm02") var keyPhoneListDm02: ArrayList<KeyFunctionDm02> = ArrayList()
    fun getKeyPhoneListDm02(): ArrayList<KeyFunctionDm02> {
        return keyPhoneListDm02
    }

    fun setKeyPhoneListDm02(value: ArrayList<KeyFunctionDm02>) {
        keyPhoneListDm02 = value
    }

    /**
     * This block seeds indices 0, 1 and 2, then 4, skipping 3, so each list gets four entries.
     * Position and index therefore differ at the end: position 3 holds the entry with index 4,
     * which means lookups must compare the index field rather than use it as a list position.
     */
    init {
        keyPlayListDm02.let {
            for (i in 0..2) {
                it.add(KeyFunctionDm02(KEY_TYPE_PLAY, i))
            }
            it.add(KeyFunctionDm02(KEY_TYPE_PLAY, 4))
        }
        keyPhoneListDm02.let {
            for (i in 0..2) {
                it.add(KeyFunctionDm02(KEY_TYPE_PHONE, i))
            }
            it.add(KeyFunctionDm02(KEY_TYPE_PHONE, 4))
        }
    }

    /**
     * This class holds function codes for an up key and a down key. Each key has a single, a "Two"
     * and a "Long" variant, and all six start as null.
     */
    class KeyFunctionDm25(val type: Int) {
        @get:JvmName("get_functionUp") @set:JvmName("set_functionUp") var functionUp: Int? = null
        fun getFunctionUp(): Int? {
            return functionUp
        }

        fun setFunctionUp(value: Int?) {
            functionUp = value
        }

        @get:JvmName("get_functionDown") @set:JvmName("set_functionDown") var functionDown: Int? = null
        fun getFunctionDown(): Int? {
            return functionDown
        }

        fun setFunctionDown(value: Int?) {
            functionDown = value
        }

        @get:JvmName("get_functionUpTwo") @set:JvmName("set_functionUpTwo") var functionUpTwo: Int? = null
        fun getFunctionUpTwo(): Int? {
            return functionUpTwo
        }

        fun setFunctionUpTwo(value: Int?) {
            functionUpTwo = value
        }

        @get:JvmName("get_functionDownTwo") @set:JvmName("set_functionDownTwo") var functionDownTwo: Int? = null
        fun getFunctionDownTwo(): Int? {
            return functionDownTwo
        }

        fun setFunctionDownTwo(value: Int?) {
            functionDownTwo = value
        }

        @get:JvmName("get_functionUpLong") @set:JvmName("set_functionUpLong") var functionUpLong: Int? = null
        fun getFunctionUpLong(): Int? {
            return functionUpLong
        }

        fun setFunctionUpLong(value: Int?) {
            functionUpLong = value
        }

        @get:JvmName("get_functionDownLong") @set:JvmName("set_functionDownLong") var functionDownLong: Int? = null
        fun getFunctionDownLong(): Int? {
            return functionDownLong
        }

        fun setFunctionDownLong(value: Int?) {
            functionDownLong = value
        }
    }

    /**
     * Entries of this type fill keyPlayListDm02 and keyPhoneListDm02. The four function codes per
     * entry all start as null until assigned.
     */
    class KeyFunctionDm02(val type: Int, val index: Int) {
        @get:JvmName("get_functionVolUp") @set:JvmName("set_functionVolUp") var functionVolUp: Int? = null
        fun getFunctionVolUp(): Int? {
            return functionVolUp
        }

        fun setFunctionVolUp(value: Int?) {
            functionVolUp = value
        }

        @get:JvmName("get_functionVolDown") @set:JvmName("set_functionVolDown") var functionVolDown: Int? = null
        fun getFunctionVolDown(): Int? {
            return functionVolDown
        }

        fun setFunctionVolDown(value: Int?) {
            functionVolDown = value
        }

        @get:JvmName("get_functionAnc") @set:JvmName("set_functionAnc") var functionAnc: Int? = null
        fun getFunctionAnc(): Int? {
            return functionAnc
        }

        fun setFunctionAnc(value: Int?) {
            functionAnc = value
        }

        @get:JvmName("get_functionMulti") @set:JvmName("set_functionMulti") var functionMulti: Int? = null
        fun getFunctionMulti(): Int? {
            return functionMulti
        }

        fun setFunctionMulti(value: Int?) {
            functionMulti = value
        }
    }

    /**
     * These plain properties have no explicit accessor methods, so no JvmName renaming is needed.
     * Java callers see the ordinary getFunctionTwo/setFunctionTwo names.
     */
    class KeyFunctionAirFit(val type: Int, val key: Int) {
        var functionTwo: Int? = null
        var functionThree: Int? = null
        var functionFour: Int? = null
        var functionLong: Int? = null
    }


}
