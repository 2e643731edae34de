/*
 * Describes each headset model as an enum constant holding its product id, display name, name
 * string resource and picture resource, and answers capability questions through overridable
 * methods. The class body gives a default for every query, and each constant overrides only where
 * it differs. Every constant must implement the two abstract queries, isSupport and
 * getServerVersionType. The first seven constants return true from isSupport and the remaining
 * eleven return false. A caller starts from a numeric id with findProductById in the companion
 * object, then asks the returned constant for features, codec switch styles, image ids and option
 * lists. Nothing here holds mutable state, so the queries can be called in any order.
 */
package com.quavidex.desheng.constant

import com.quavidex.desheng.R
import com.quavidex.desheng.rm.GainMode

/**
 * The four constructor values are fixed per constant. findProductById compares only productId and
 * returns the first match, so each new constant needs an id that no other constant uses.
 */
enum class Product(
    // 产品id
    val productId: Int,
    // 产品名称
    val nameStr: String,
    // 产品名称ID
    val nameId: Int,
    // 产品图片
    val imgId: Int,
) {

    /**
     * Inherits the default VALUE_12 custom EQ mode and the two-zero left/right image array. It is
     * the only constant that reports a single battery and the only one that turns AI support off.
     */
    DM03(275,"DM03", R.string.DM03, R.mipmap.dev_dm03_icon){
        override fun showBatteryType(): BatteryType {
            return BatteryType.SINGLE
        }

        override fun isSupportLDAC(): SwitchType {
            return SwitchType.PAGE
        }

        override fun getEarType(): EarType {
            return EarType.HEADSET
        }

        override fun getChipType(): ChipType {
            return ChipType.BT_MATE
        }

        // arrayListOf builds a new list on every call, so a caller that edits the returned list
        // does not change what the next caller gets.
        override fun getNoiseModeList(): ArrayList<NoiseMode>? {
            return arrayListOf(NoiseMode.OPEN,NoiseMode.CLOSE,NoiseMode.TRANSPARENCY)
        }

        // Matches nameStr for this constant, but not for every one; DM02BA_TWO, for example,
        // returns DM02S.
        override fun getServerVersionType(): String {
           return "DM03"
        }

        override fun isSupport(): Boolean {
            return true
        }

        override fun isSupportAntiWindNoise(): Boolean {
            return true
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        // Overrides the base default of true. MC05 is the only other constant that overrides this
        // method, and it keeps true.
        override fun isSupportAI(): Boolean {
            return false
        }

        override fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
            return arrayListOf(SoundEffectMode.SOUND_EFFECT_KJ,SoundEffectMode.SOUND_EFFECT_LY)
        }

        override fun isShowAddPage(): Boolean {
            return true
        }
        override fun isSupportNoiseStyle(): Boolean {
            return true
        }

        override fun isSupportDualDevice(): Boolean {
            return true
        }
    },

    /**
     * Has no getEarType override, so it reports the OWS default. It also has no getNoiseModeList
     * override, so its noise mode list is null.
     */
    MC20(274,"MC20", R.string.dev_type_mc20, R.mipmap.dev_mc20_icon){

        override fun isSupportLDAC(): SwitchType {
            return SwitchType.PAGE
        }

        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_6
        }

        // The first entry repeats the imgId resource, and a second picture follows it.
        override fun getProductImgList(): ArrayList<Int>? {
            return arrayListOf(R.mipmap.dev_mc20_icon,R.mipmap.dev_mc20_icon_2)
        }

        // Holds two ids, the left-named resource first and the right-named one second; the base
        // version returns zeros instead.
        override fun getLeftAndRightImg(): IntArray {
            return intArrayOf(R.mipmap.dev_mc20_left_icon,R.mipmap.dev_mc20_right_icon)
        }

        override fun getChipType(): ChipType {
            return ChipType.BT_MATE
        }

        override fun getServerVersionType(): String {
            return "MC20"
        }

        override fun isSupport(): Boolean {
            return true
        }

        override fun isSupportDrainWater(): Boolean {
           return true
        }

        override fun isSupportInEar(): Boolean {
            return true
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        override fun isSupportBassBoost(): Boolean {
            return true
        }

        override fun isSupportHiRes(): Boolean {
            return true
        }

        override fun isSupportDualDevice(): Boolean {
           return true
        }

        override fun isSupportBatteryCase(): Boolean {
            return true
        }

        override fun isSupportHealthReminder(): Boolean {
            return true
        }

        override fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
            return arrayListOf(SoundEffectMode.SOUND_EFFECT_KJ,SoundEffectMode.SOUND_EFFECT_LY)
        }

        override fun isShowAddPage(): Boolean {
            return true
        }
        // Set to false explicitly, although that equals the base default.
        override fun isSupportShowDeviceDialog(): Boolean {
            return false
        }
    },
    /**
     * The only constant that reports both LDAC and LHDC as PAGE, and the only one that turns on
     * child mode, touch mode and offline voice.
     */
    MC01_MAX(276,"MC01 MAX", R.string.MC01_MAX, R.mipmap.dev_mc01_max_icon_1){
        override fun isSupportLDAC(): SwitchType {
            return SwitchType.PAGE
        }

        override fun isSupportLHDC(): SwitchType {
            return SwitchType.PAGE
        }
        override fun getChipType(): ChipType {
            return ChipType.BT
        }
        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_6
        }

        override fun getLeftAndRightImg(): IntArray {
            return intArrayOf(R.mipmap.mc01_max_left,R.mipmap.mc01_max_right)
        }
        // Builds the same kind of two-entry list as MC20, one add at a time; the first entry is
        // again the imgId resource.
        override fun getProductImgList(): ArrayList<Int>? {
            val list = ArrayList<Int>()
            list.add(R.mipmap.dev_mc01_max_icon_1)
            list.add(R.mipmap.dev_mc01_max_icon_2)
            return  list
        }


        override fun getServerVersionType(): String {
            return "MC01 MAX"
        }

        override fun isSupport(): Boolean {
            return true
        }
        override fun isSupportHiRes(): Boolean {
            return true
        }

        override fun isSupportBatteryCase(): Boolean {
           return true
        }
        override fun isSupportBassBoost(): Boolean {
            return true
        }

        // Returns the same false as the default.
        override fun isSupportDrainWater(): Boolean {
            return false
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        override fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
            return arrayListOf(SoundEffectMode.SOUND_EFFECT_KJ,SoundEffectMode.SOUND_EFFECT_LY)
        }

        override fun isSupportTouchMode(): Boolean {
            return true
        }

        override fun isSupportChildMode(): Boolean {
            return true
        }
        override fun isSupportDualDevice(): Boolean {
          return true
        }

        override fun isShowAddPage(): Boolean {
            return true
        }

        override fun isSupportShowDeviceDialog(): Boolean {
           return true
        }

        override fun isSupportOfflineVoice(): Boolean {
            return true
        }
    },
    /**
     * The only constant whose LHDC switch is BUTTON. It lists the same three noise modes as DM03
     * and W30, but it has no getSoundEffectItems override, so its sound effect list is null.
     */
    AS10_ANC(277,"AS10", R.string.AS10_ANC, R.mipmap.dev_as10_icon){
        override fun getEarType(): EarType {
            return EarType.TWS
        }
        override fun getChipType(): ChipType {
            return ChipType.JL
        }

        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_6
        }

        override fun getLeftAndRightImg(): IntArray {
            return intArrayOf(R.mipmap.dev_as10_left_icon,R.mipmap.dev_as10_right_icon)
        }

        override fun getNoiseModeList(): ArrayList<NoiseMode>? {
            return arrayListOf(NoiseMode.OPEN,NoiseMode.CLOSE,NoiseMode.TRANSPARENCY)
        }

        override fun getServerVersionType(): String {
            return "AS10"
        }

        override fun isSupport(): Boolean {
            return true
        }
        override fun isSupportHiRes(): Boolean {
            return true
        }

        override fun isSupportBatteryCase(): Boolean {
            return true
        }
        override fun isSupportBassBoost(): Boolean {
            return false
        }

        override fun isSupportDrainWater(): Boolean {
            return false
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        override fun isShowAddPage(): Boolean {
            return true
        }
        override fun isSupportDualDevice(): Boolean {
            // Explicitly false, the same as the default; W30, which has the same ear type and
            // chip, returns true.
            return false
        }

        override fun isSupportShowDeviceDialog(): Boolean {
           return true
        }

        override fun isSupportInEar(): Boolean {
           return true
        }
        override fun isSupportSpatialSound(): Boolean {
            return true
        }
        override fun isSupportLHDC(): SwitchType {
            return SwitchType.BUTTON
        }
    },
    /**
     * Reports the OWS ear type and the PAIR battery through the defaults. Its picture resource is
     * also used by MC05.
     */
    MC03(279,"MC03", R.string.MC03, R.mipmap.dev_mc03_icon){
        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_6
        }
        override fun isSupportLHDC(): SwitchType {
            return SwitchType.PAGE
        }
        override fun getLeftAndRightImg(): IntArray {
            return intArrayOf(R.mipmap.dev_mc03_left_icon,R.mipmap.dev_mc03_right_icon)
        }
        override fun getChipType(): ChipType {
            return ChipType.BT
        }

        override fun getServerVersionType(): String {
            return "MC03"
        }

        override fun isSupport(): Boolean {
            return true
        }
        override fun isSupportHiRes(): Boolean {
            return true
        }

        override fun isSupportBatteryCase(): Boolean {
            return true
        }
        override fun isSupportBassBoost(): Boolean {
            return true
        }

        override fun isSupportDrainWater(): Boolean {
            return true
        }

        override fun isSupportHealthReminder(): Boolean {
            return true
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        // Same as the base default. Only DM03, MC20, MC01_MAX and AS10_ANC return true.
        override fun isShowAddPage(): Boolean {
            return false
        }
        override fun isSupportDualDevice(): Boolean {
          return true
        }

        override fun isSupportShowDeviceDialog(): Boolean {
            return false
        }

        override fun isSupportInEar(): Boolean {
           return true
        }
        override fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
            return arrayListOf(SoundEffectMode.SOUND_EFFECT_KJ,SoundEffectMode.SOUND_EFFECT_LY)
        }
    },
    /**
     * Uses the AS10_ANC picture resource. Both constants report TWS and the JL chip, but W30 keeps
     * VALUE_12 for the custom EQ mode while AS10_ANC uses VALUE_6.
     */
    W30(278,"W30", R.string.W30, R.mipmap.dev_as10_icon){

        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_12
        }

        override fun showBatteryType(): BatteryType {
            return BatteryType.PAIR
        }
        override fun getChipType(): ChipType {
            return ChipType.JL
        }
        // Only calls the base version, so it returns the two-zero array, exactly as if the
        // override were absent.
        override fun getLeftAndRightImg(): IntArray {
            return super.getLeftAndRightImg()
        }
        override fun getEarType(): EarType {
            return EarType.TWS
        }
        override fun isSupportNoiseStyle(): Boolean {
            return true
        }
        override fun getNoiseModeList(): ArrayList<NoiseMode>? {
            return arrayListOf(NoiseMode.OPEN,NoiseMode.CLOSE,NoiseMode.TRANSPARENCY)
        }
        override fun getServerVersionType(): String {
            return "W30"
        }
        override fun isSupportAntiWindNoise(): Boolean {
            return true
        }
        override fun isSupport(): Boolean {
            return true
        }

        override fun isSupportBatteryCase(): Boolean {
            return true
        }
        override fun isSupportBassBoost(): Boolean {
            return false
        }

        override fun isSupportDrainWater(): Boolean {
            return true
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        override fun isShowAddPage(): Boolean {
            return false
        }
        override fun isSupportDualDevice(): Boolean {
          return true
        }

        override fun isSupportShowDeviceDialog(): Boolean {
            return true
        }

        override fun isSupportInEar(): Boolean {
           return true
        }
        override fun isSupportSpatialSound(): Boolean {
            return true
        }

    },
    /**
     * Takes its main picture from MC03 and its left and right pictures from MC20. Its isSupportAI
     * override returns true, which matches the default.
     */
    MC05(280,"MC05", R.string.MC05, R.mipmap.dev_mc03_icon){
        override fun getCustomEqMode(): GainMode {
            return GainMode.VALUE_6
        }
        override fun showBatteryType(): BatteryType {
            return BatteryType.PAIR
        }
        override fun getEarType(): EarType {
            return EarType.OWS
        }
        override fun isSupportLDAC(): SwitchType {
            return SwitchType.PAGE
        }
        override fun getChipType(): ChipType {
            return ChipType.BT_MATE
        }
        override fun getLeftAndRightImg(): IntArray {
            return intArrayOf(R.mipmap.dev_mc20_left_icon,R.mipmap.dev_mc20_right_icon)
        }

        override fun getServerVersionType(): String {
            return "MC05"
        }

        override fun isSupport(): Boolean {
            return true
        }
        override fun isSupportHiRes(): Boolean {
            return true
        }

        override fun isSupportBatteryCase(): Boolean {
           return true
        }
        override fun isSupportBassBoost(): Boolean {
            return true
        }

        override fun isSupportDrainWater(): Boolean {
            return true
        }

        override fun isSupportLowLatency(): Boolean {
            return true
        }

        override fun isShowAddPage(): Boolean {
            return false
        }
        override fun isSupportDualDevice(): Boolean {
            return true
        }

        override fun isSupportShowDeviceDialog(): Boolean {
            return true
        }
        override fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
            return arrayListOf(SoundEffectMode.SOUND_EFFECT_KJ,SoundEffectMode.SOUND_EFFECT_LY)
        }
        override fun isSupportAI(): Boolean {
            return true
        }
    },

    /**
     * This constant and the ten after it all report isSupport false and override little beyond the
     * two abstract methods. Every other query therefore falls back to the base defaults, such as
     * isSupportAI true and a null noise mode list.
     */
    DM02BA(257,"DM02BA 标准版", R.string.DM02BA_B, R.mipmap.ic_dm01_pro){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }

    },

    /**
     * Its server version string differs from both the enum name and nameStr.
     */
    DM02BA_TWO(258,"DM02BA 双金标版", R.string.DM02BA_TWO, R.mipmap.dev_dm0202_icon){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return "DM02S"
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    DM25(259,"DM25", R.string.DM25, R.mipmap.dev_dm25_icon){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return "DM25"
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    /**
     * Neither AIR_FIT nor AIR_CLIP overrides getEarType, so both report OWS, while the DM-named
     * unsupported constants report HEADSET.
     */
    AIR_FIT(260,"Air Fit", R.string.AIR_FIT, R.mipmap.dev_air_fit_icon){
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    DM01_TWO(261,"DM01双金标版", R.string.DM01_TWO, R.mipmap.dev_dm0202_icon){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    DM01_MAX(262,"DM01 MAX", R.string.DM01_MAX, R.mipmap.ic_dm01_max){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    DM02(263,"DM02 进阶版", R.string.DM02, R.mipmap.dev_dm02_icon){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    /**
     * Shares its picture resource with AIR_FIT.
     */
    AIR_CLIP(264,"Air Clip", R.string.AIR_CLIP, R.mipmap.dev_air_fit_icon){
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    DM02_BASE(265,"DM02 基础版", R.string.DM02_BASE, R.mipmap.dm02){
        override fun getEarType(): EarType {
            return EarType.HEADSET
        }
        override fun getServerVersionType(): String {
            return ""
        }

        override fun isSupport(): Boolean {
            return false
        }
    },

    /**
     * Sets the BT chip like MC01_MAX and MC03, but reports isSupport false.
     */
    MC01(272,"MC01", R.string.MC01, R.mipmap.dev_mc01_icon){
        override fun getChipType(): ChipType {
            return ChipType.BT
        }

        override fun getServerVersionType(): String {
            return "MC01"
        }

        override fun isSupport(): Boolean {
            return false
        }
    },


    /**
     * MC02耳机设置参数
     */
    MC02(273,"XIBERIA MC02", R.string.MC02, R.mipmap.dev_mc02_icon){
        // Returns OWS explicitly, which is also the base default.
        override fun getEarType(): EarType {
            return EarType.OWS
        }
        override fun getServerVersionType(): String {
            return "MC02"
        }

        override fun isSupport(): Boolean {
            return false
        }
    },
    /**
     * The semicolon ends the constant list. Each member below applies to every constant that does
     * not override it.
     */
    ;








    /**
     * 是否支持低延迟
     */
    open fun isSupportLowLatency(): Boolean {
        // All seven supported constants override this to true, so only the unsupported ones return
        // this false.
        return false
    }

    /**
     * 是否支持AI指令
     */
    open fun isSupportAI(): Boolean {
        // Because this default is true, every constant except DM03 reports AI support, including
        // those whose isSupport is false.
        return true
    }

    /**
     * 自定义Eq类型
     */
    open fun getCustomEqMode(): GainMode {
        // DM03 and the unsupported constants reach this value. W30 returns VALUE_12 explicitly,
        // and the other supported constants return VALUE_6.
        return GainMode.VALUE_12
    }

    /**
     * 是否显示AddDeviceActivity界面
     */
    open fun isShowAddPage(): Boolean {
        return false
    }

    /**
     * 获取电池类型
     */
    open fun showBatteryType(): BatteryType {
        // DM03 is the only constant that overrides this with SINGLE; W30 and MC05 return PAIR
        // explicitly.
        return BatteryType.PAIR
    }

    /**
     * 获取耳机类型
     */
    open fun getEarType(): EarType {
        // HEADSET and TWS come only from overrides. Constants without an override, such as MC20,
        // MC03 and AIR_FIT, get OWS.
        return EarType.OWS
    }

    /**
     * 是否支持该产品
     */
    abstract fun isSupport(): Boolean


    /**
     * True for MC20, AS10_ANC, MC03 and W30; every other constant gets this false.
     */
    open fun isSupportInEar(): Boolean {
        return false
    }

    /**
     * 服务器拿固件版本号信息
     */
    abstract fun getServerVersionType(): String

    /**
     * 是否需要剔水功能
     */
    open fun isSupportDrainWater(): Boolean {
        // MC20, MC03, W30 and MC05 return true, while MC01_MAX and AS10_ANC return false
        // explicitly.
        return false
    }

    /**
     * 是否支持子母耳机
     */
    open fun isSupportDualDevice(): Boolean {
        // Among the supported constants, only AS10_ANC returns false, and it does so explicitly;
        // the unsupported ones fall through to this value.
        return false
    }

    /**
     * 是否支持Ldac
     */
    open fun isSupportLDAC(): SwitchType {
        // LDAC and LHDC answer with a three-way SwitchType rather than a Boolean, so a caller
        // handles BUTTON and PAGE apart from NOT_SUPPORT.
        return SwitchType.NOT_SUPPORT
    }

    /**
     * 是否支持LhdcSwitchType
     */
    open fun isSupportLHDC(): SwitchType {
        return SwitchType.NOT_SUPPORT
    }

    /**
     * 是否支持单耳左右耳图片
     */
    open fun getLeftAndRightImg(): IntArray {
        // Android treats resource id 0 as no resource, so this pair marks that no left and right
        // pictures are defined, as for DM03 and W30.
        return kotlin.intArrayOf(0, 0)
    }

    /**
     * 获取设备芯片的类型
     */
    open fun getChipType(): ChipType {
        // DM03, MC20 and MC05 set BT_MATE explicitly. AS10_ANC and W30 use JL, and MC01_MAX, MC03
        // and MC01 use BT.
        return ChipType.BT_MATE
    }

    /**
     * 是否显示检测耳机弹窗
     */
    open fun isSupportShowDeviceDialog(): Boolean {
        return false
    }

    /**
     * 根据PID获取指定的产品
     */
    companion object {
        /**
         * Scans values() in declaration order and returns the first constant whose productId
         * equals pid. Example: for pid 278 the scan passes DM03 (275), MC20 (274), MC01_MAX (276),
         * AS10_ANC (277) and MC03 (279), then matches W30. For pid 266 nothing matches and the
         * method returns null.
         */
        fun findProductById(pid: Int?): Product? {
            for (product in values()) {
                // The null check sits inside the loop, so a null pid returns null on the first
                // pass. Comparing an Int? with an Int uses value equality, not identity.
                if (pid == null) return null
                val productId = product.productId
                if (pid == productId) {
                    return product
                }
            }
            return null
        }
    }

    /**
     * 是否区分蓝牙双通道降噪
     */
    open fun isSupportNoiseStyle(): Boolean {
        // True only for DM03 and W30.
        return false
    }

    /**
     * 是否支持抗风噪
     */
    open fun isSupportAntiWindNoise(): Boolean {
        // Also true only for DM03 and W30.
        return false
    }

    /**
     * 获取降噪模式列表
     */
    open fun getNoiseModeList(): ArrayList<NoiseMode>? {
        // Returns null rather than an empty list for every constant without an override, so
        // callers must check for null. DM03, AS10_ANC and W30 return the same three modes.
        return null
    }

    /**
     * 是否支持低音增强
     */
    open fun isSupportBassBoost(): Boolean {
        // True for MC20, MC01_MAX, MC03 and MC05; AS10_ANC and W30 return false explicitly.
        return false
    }

    /**
     * 获取音效模式列表
     */
    open fun getSoundEffectItems(): ArrayList<SoundEffectMode>? {
        // DM03, MC20, MC01_MAX, MC03 and MC05 return both modes in the same order. AS10_ANC, W30
        // and the unsupported constants get this null.
        return null
    }

    /**
     * 是否支持高解析
     */
    open fun isSupportHiRes(): Boolean {
        // True for MC20, MC01_MAX, AS10_ANC, MC03 and MC05; DM03 and W30 fall back to this false.
        return false
    }

    /**
     * 是否支持电池盒
     */
    open fun isSupportBatteryCase(): Boolean {
       // Every supported constant except DM03 returns true.
       return false
    }
    /**
     * 获取产品展示图片id
     */
    open fun getProductImgList(): ArrayList<Int>? {
        // Only MC20 and MC01_MAX return pictures here. Null means there is no list, not an empty
        // one.
        return null
    }

    /**
     * 是否支持儿童模式
     */
    open fun isSupportChildMode() : Boolean{
        // Only MC01_MAX returns true.
        return false
    }

    /**
     * True only for MC20 and MC03.
     */
    open fun isSupportHealthReminder() : Boolean{
        return false
    }

    /**
     * Only MC01_MAX returns true.
     */
    open fun isSupportTouchMode():Boolean{
        return false
    }

    /**
     * Only MC01_MAX returns true.
     */
    open fun isSupportOfflineVoice(): Boolean{
        return false
    }

    /**
     * True only for AS10_ANC and W30.
     */
    open fun isSupportSpatialSound(): Boolean {
        return false
    }
}
