/*
 * Encodes app commands into byte frames for a Bluetooth audio device and decodes the device's
 * replies into calls on registered listeners. Outgoing commands go through sendData and the long
 * packData form. That form builds an FF 03 00 header with the 16-bit command at indices 6-7, the
 * payload length at 9 and the payload from 10, pads the frame to at least 15 bytes and hands it to
 * DeviceManager. The handshake uses the short packData form with a trailing CRC and is sent
 * through an SppManager. Incoming bytes enter parseReceiveData, which sends handshake replies to
 * the ShakeHandCallback list and routes every other frame by its command word to parse functions
 * that read fixed offsets and notify each ReceiveDataCallback, often twice: once through a
 * per-feature method and once through a command-id method. reset or clearParing must set the
 * shared lastRestCmd so that a reply to command 0x0100 is told apart.
 */
package com.quavidex.desheng.main.utils

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.DefaultSwitchResult
import com.quavidex.desheng.constant.NoiseMode
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.SoundEffectMode
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.mine.utils.StringByteUtils
import com.quavidex.desheng.rm.model.BatteryData
import com.quavidex.spplib.audiospp.SppManager
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

object Protocol {
    val TAG: String = "Protocol"

    /**
     * Handshake listeners. The copy-on-write list lets a listener add or remove itself while a
     * report is iterating, and adding the same listener twice makes it fire twice.
     */
    private val shakeHandCallback = CopyOnWriteArrayList<ShakeHandCallback>()
    /**
     * Read by handShake1: while true the first handshake packet is sent, and when false success is
     * reported at once without sending anything.
     */
    private val needHank = true
    /**
     * Listeners for every decoded reply. Each report iterates a snapshot of this list, so changes
     * made during dispatch take effect from the next frame.
     */
    private val receiveDataCallback = CopyOnWriteArrayList<ReceiveDataCallback>()

    const val MODE_BT = 0x00.toByte()
    const val MODE_TF = 0x01.toByte()
    const val MODE_AUX = 0x03.toByte()

    /**
     * Device model codes paired with string resources; getModelStrCode maps each code to its
     * localized name and returns null for any other value.
     */
    val MODE_DE01 = 0x9933
    val MODE_DE01_STR_INDEX = R.string.dev_type_de01

    val MODE_DM02_1 = 0x0101
    val MODE_DM02_1_STR_INDEX = R.string.dev_type_dm02_1

    val MODE_DM02_2 = 0x0102
    val MODE_DM02_2_STR_INDEX = R.string.dev_type_dm02_2

    val MODE_DM25 = 0x0103
    val MODE_DM25_STR_INDEX = R.string.dev_type_dm25

    val MODE_AIR_FIT = 0x0104
    val MODE_AIR_FIT_STR_INDEX = R.string.dev_type_air_fit

    val MODE_DM01_2 = 0x0105
    val MODE_DM01_2_STR_INDEX = R.string.dev_type_dm01_2

    val MODE_DM01_3 = 0x0106
    val MODE_DM01_3_STR_INDEX = R.string.dev_type_dm01_3

    val MODE_DM02_3 = 0x0107
    val MODE_DM02_3_STR_INDEX = R.string.dev_type_dm02_3

    val MODE_DM02_BASICS = 0x0109
    val MODE_DM02_BASICS_STR_INDEX = R.string.dev_type_dm02_basics

    val MODE_MC01_1 = 0x0110
    val MODE_MC01_1_STR_INDEX = R.string.dev_type_mc01_1

    val MODE_MC02_1 = 0x0111
    val MODE_MC02_1_STR_INDEX = R.string.dev_type_mc02_1

    val MODE_MC20 = 0x0112
    val MODE_MC20_STR_INDEX = R.string.dev_type_mc20

    const val APP_DEVICE = 0xFF.toByte()
    /**
     * Direction marker that parseReceiveData expects at index 4 before it treats a frame as a
     * handshake reply.
     */
    const val DEVICE_APP = 0xDD.toByte()

    /**
     * Receives handshake progress: onHandShakeV1 gets bytes 8 and 9 of the device's first answer,
     * the same two values handShake2 takes as parameters, and the other two methods report the
     * result byte of the final answer.
     */
    interface ShakeHandCallback {
        fun onHandShakeV1(dev: BluetoothDevice, xx: Byte, yy: Byte)
        fun onHandShakeSuc(dev: BluetoothDevice)
        fun onHandShakeFail(dev: BluetoothDevice)
    }

    /**
     * Every decoded reply reaches listeners through these methods, and an implementation must
     * provide all of them, because parseReceiveData can call a per-feature method and a command-id
     * method for the same frame.
     */
    interface ReceiveDataCallback {
        fun onLicenseResult(dev: BluetoothDevice, result: String)
        fun onReadVersion(dev: BluetoothDevice, version: String)
        fun onVolumeChange(dev: BluetoothDevice, volume: Int)
        fun onKeySettingRead(
            dev: BluetoothDevice,
            type: Int,
            keyValue: ArrayList<DevState.KeyFunctionValue>
        )
        fun onBatteryBoxChange(dev: BluetoothDevice, batteryBox: Int)
        fun onBatteryLChange(dev: BluetoothDevice, batteryL: Int)
        fun onBatteryRChange(dev: BluetoothDevice, batteryR: Int)
        fun onKeyInfoRead(
            dev: BluetoothDevice,
            keyFunctionPlay: ArrayList<DevState.KeyFunction>,
            keyFunctionPhone: ArrayList<DevState.KeyFunction>
        )
        fun onEqDbsRead(dev: BluetoothDevice, dbs0: IntArray, dbs1: IntArray)
        fun onEqModeRead(dev: BluetoothDevice, isSystem: Boolean, mode: Int)
        fun onEqEnableRead(dev: BluetoothDevice, eqEnable: Boolean)
        fun onEqDbsSetResult(dev: BluetoothDevice, result: Boolean)
        fun onEqModeSetResult(dev: BluetoothDevice, result: Boolean)
        fun onEqEnableSetResult(dev: BluetoothDevice, result: Boolean)
        fun onVolumeSetResult(dev: BluetoothDevice, result: Boolean)
        fun onModifyNameResult(dev: BluetoothDevice, result: Boolean)
        fun onResetResult(dev: BluetoothDevice, result: Boolean)
        fun onPairingClearResult(dev: BluetoothDevice, result: Boolean)
        fun onDelDevResult(dev: BluetoothDevice, result: Boolean)
        fun onCustomIndexResult(dev: BluetoothDevice, result: Int)
        fun onSetKeyResult(dev: BluetoothDevice, result: Boolean)
        fun onBtnClearResult(dev: BluetoothDevice, result: Boolean)
        fun onStartFindResult(dev: BluetoothDevice, result: Boolean)
        fun onStopFindResult(dev: BluetoothDevice, result: Boolean)
        fun onNoiseChange(dev: BluetoothDevice, noise: Int)
        fun onNoiseSetResult(dev: BluetoothDevice, result: Boolean)
        fun onModeChange(dev: BluetoothDevice, mode: Int)
        fun onModeSetResult(dev: BluetoothDevice, result: Boolean)
        fun onBatteryChange(dev: BluetoothDevice, batteryInfo: BatteryInfo)
        fun onDelayEnableSetResult(dev: BluetoothDevice, result: Boolean)
        fun onDelayEnableRead(dev: BluetoothDevice, delayEnable: Boolean)
        fun onSetDrainingResult(dev: BluetoothDevice, result: Boolean)
        fun onGetDrainingResult(dev: BluetoothDevice, result: Boolean)
        fun onSetInEarSwitchResult(dev: BluetoothDevice, result: Boolean)
        fun onGetInEarSwitchResult(dev: BluetoothDevice, value: Int)
        fun onSetHealthWarnResult(dev: BluetoothDevice, value:Boolean)
        fun onGetHealthWarnResult(dev: BluetoothDevice, value:Int)
        fun onSetDoubleDeviceResult(dev: BluetoothDevice, result: Boolean)
        fun onGetDoubleDeviceResult(dev: BluetoothDevice, result: Boolean)
        fun onLDacSetResult(dev: BluetoothDevice, result: Boolean)
        fun onLDacEnableRead(dev: BluetoothDevice, ldacEnable: Boolean)
        fun onBatteryChangeDm02(dev: BluetoothDevice, charging: Boolean, value: Int)
        fun onKeyInfoReadDm02(
            dev: BluetoothDevice,
            keyFunctionPlay: ArrayList<DevState.KeyFunctionDm02>,
            keyFunctionPhone: ArrayList<DevState.KeyFunctionDm02>
        )

        /**
         * The methods from here on also receive the command word, so one listener method can serve
         * several features that share a reply layout.
         */
        fun onNoiseChange(commandId: Int, dev: BluetoothDevice, noiseMode: NoiseMode)
        fun onBatteryData(commandId: Int, dev: BluetoothDevice, batteryData: BatteryData)
        fun onSoundEffectModeRead(dev: BluetoothDevice, mode: SoundEffectMode?)
        fun onNoiseStyleChange(commandId: Int, dev: BluetoothDevice, noiseStyle: NoiseStyle)
        fun onFirmwareVersion(commandId: Int, dev: BluetoothDevice, version: String)

        fun onEqSetResult(command: Int, dev: BluetoothDevice, result: DefaultSwitchResult, mode: Int)
        fun onFirstCustomEqGet(command: Int, dev: BluetoothDevice, eqGain: IntArray)
        fun onEqGet(commandId: Int, dev: BluetoothDevice, mode: Int)

        /**
         * mode is the byte that follows the enable flag in a 0x0802 reply, passed on without
         * mapping.
         */
        fun onEqEnableGET(commandId: Int, dev: BluetoothDevice, enable: DefaultSwitchCommand, mode: Int?)
        fun onSwitchDataSetResult(commandId: Int, dev: BluetoothDevice, result: DefaultSwitchResult)
        fun onSwitchDataGet(commandId: Int, dev: BluetoothDevice, state: DefaultSwitchCommand)
    }

    // 最近一次复位命令：1-reset，2-clearParing，用于区分 0x0100 的响应
    var lastRestCmd = 0

    /**
     * Entry point for bytes received from a device; frames of 10 bytes or fewer are dropped. A
     * handshake reply starts with 0xFF and has DEVICE_APP at index 4. Every other frame must start
     * with FF 03 00, and index 3 holds the length counted after the first 8 bytes. The command
     * word sits at indices 6-7, and the payload length is at index 9.
     */
    fun parseReceiveData(dev: BluetoothDevice, bytes: ByteArray) {
        if (bytes.size <= 10) {
            log("byte is null or too short")
            return
        }
        // 握手回复：FF code lenH lenL DD step ...，code 0x00 为第一步，0x01 为结果
        if (bytes[0] == 0xFF.toByte() && bytes[4] == DEVICE_APP) {
            // Code 0x00 is the device's first handshake answer; any other code is handled as the
            // final result.
            if (bytes[1] == 0x00.toByte()) parseHandShake(dev, bytes) else parseHandShakeResult(dev, bytes)
            return
        }
        if (bytes[0] != 0xFF.toByte() || bytes[1] != 0x03.toByte() || bytes[2] != 0x00.toByte()) {
            log("Data size or protocol header does not meet the protocol specification")
            return
        }
        // A frame is curIndex + 8 bytes long, so 0x07 here describes a 15-byte frame.
        var curIndex = bytes[3].toInt() and 0xff

        // 兼容处理：未校验CRC
        if (curIndex < bytes.size - 8) {   // 此数据包数据有问题，拆分成正常的包单独处理
            //第一包
            val bufferItem1 = ByteArray(8 + curIndex.toInt())
            // Example: 30 bytes arriving with index 3 equal to 0x07 are split into bytes 0-14 and
            // 15-29, and each part is parsed again. The second part must carry its own FF 03 00
            // header, or the checks above drop it.
            System.arraycopy(bytes, 0, bufferItem1, 0, curIndex + 8)
            parseReceiveData(dev, bufferItem1)

            //第二包
            val bufferItem2 = ByteArray(bytes.size - bufferItem1.size)
            System.arraycopy(bytes, bufferItem1.size, bufferItem2, 0, bufferItem2.size)
            // The recursion repeats the split until each piece's length byte matches its size, so
            // any number of back-to-back frames in one buffer is separated.
            parseReceiveData(dev, bufferItem2)
            return
        }

        // Big-endian word from indices 6 and 7: 0x0A followed by 0x11 gives 0x0A11. A frame
        // shorter than its length byte claims is not rejected here; each parser's own minimum-size
        // check guards it.
        val cmd =
            (bytes[6].toInt() and 0xff shl 8) or (bytes[7].toInt() and 0xff) and 0xffff

        // A command word with no branch is ignored without a callback.
        when (cmd) {
            // Reset and pairing clear share command 0x0100; parseReset chooses the callback from
            // lastRestCmd.
            0x0100 -> {
                parseReset(dev, bytes)
            }
            0x0110 -> parseClearPairingDm02(dev, bytes)
            0x0111 -> {
                parseResetDm02(dev, bytes)
            }
            0x0200 -> {
                parseInfo(dev, bytes)
            }
            0x0210 -> {
                parseInfoDm02(dev, bytes)
            }
            // Set-key replies for both key types, including 0x0311 and 0x0312, share one status
            // check on byte 10.
            0x0301 -> {
                parseSetKey(dev, bytes)
            }
            0x0302 -> {
                parseSetKey(dev, bytes)
            }
            0x0303 -> {
                parseResetKey(dev, bytes)
            }
            0x0311 -> {
                parseSetKey(dev, bytes)
            }
            0x0312 -> {
                parseSetKey(dev, bytes)
            }
            0x0314 -> {
                parseKeySetting(dev, bytes)
            }
            0x0401 -> {
                parseStartFind(dev, bytes)
            }
            0x0402 -> {
                parseStopFind(dev, bytes)
            }
            0x0500 -> {
                parseModifyNameResult(dev, bytes)
            }
            0x0601 -> {
                parseSetVolume(dev, bytes)
            }
            0x0602 -> {
                parseVolumeRead(dev, bytes)
            }
            0x0603 -> {
                parseVolume(dev, bytes)
            }
            // For EQ replies the per-feature parser runs first, then the command-id parser reads
            // the same array.
            0x0801 -> {
                parseEqEnableResult(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0802 -> {
                parseEqEnableRead(dev, bytes)
                parseEqEnableGet(dev, bytes, cmd)
            }
            0x0803 -> {
                parseEqModeSetResult(dev, bytes)
                parseSetEqModeResult(dev, bytes, cmd)
            }
            // A 0x0804 reply feeds onEqModeRead with the mode mapped through eqModeDevToApp and
            // onEqGet with the raw byte at index 10.
            0x0804 -> {
                parseEqModeRead(dev, bytes)
                parseEqGet(dev, bytes, cmd)
            }
            0x0806 -> {
                parseEqDbsSetResult(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            // Custom EQ gains: the first parser needs 62 bytes, and the second needs 36 bytes and
            // mode 0x11 at index 10.
            0x0807 -> {
                parseEqDbsRead(dev, bytes)
                parseUserCustomEq(dev, bytes, cmd)
            }
            0x0901 -> {
                parseSetModeResult(dev, bytes)
            }
            // Reads and change notices of the mode both report byte 10 through onModeChange.
            0x0902 -> {
                parseModeDm02(dev, bytes)
            }
            0x0903 -> {
                parseModeDm02(dev, bytes)
            }
            // 0x0A01 and 0x0A02 use the scaled decoding in the two-argument parseBattery: indices
            // 11 and 12 become left and right percentages, and index 13 becomes the box level.
            0x0A01 -> {
                parseBattery(dev, bytes)
            }
            0x0A02 -> {
                parseBattery(dev, bytes)
            }
            // Each of the three parsers has its own minimum size, 12 bytes for the first two and
            // 16 for the BatteryData one, so a 14-byte frame produces onBatteryChangeDm02 and
            // onBatteryChange but no onBatteryData.
            0x0A11, 0x0A12 -> {
                parseBatteryDm02(dev, bytes)
                parseBatteryNew(dev, bytes)
                parseBattery(dev, bytes, cmd)
            }
            0x0B01 -> {
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0B02, 0x0B03 -> {
                parseNoise(dev, bytes, cmd)
            }
            0x0C01 -> {
                parseDelayEnableResult(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0C02 -> {
                parseDelayEnableRead(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0C03 -> {
                parseDelayEnableRead(dev, bytes)
                if (bytes.size < 11) {
                    return
                }
                // A value of 2 is rewritten to 1 in place so getState reads it the same as 1.
                // parseDelayEnableRead has already run and saw the original 2. The write changes
                // the array passed in, which is the caller's own buffer unless this frame came
                // from a split.
                if (bytes[10] == 0x02.toByte()) {
                    bytes[10] = 0x01.toByte()
                }
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            // Version bytes 11, 13 and 15 reach listeners through both onReadVersion and
            // onFirmwareVersion.
            0x0D01 -> {
                parseVersionDm02(dev, bytes)
                parseFirmwareVersion(dev, bytes, cmd)
            }
            0x0E01 -> {
                parseAiFunction(dev, bytes)
            }
            0x0E02 -> {
                parseSetDrain(dev, bytes)
            }
            0x0E03 -> {
                parseGetDrain(dev, bytes)
            }
            0x0E04 -> {
                parseLDacResult(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E05 -> {
                parseLDacRead(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E06 -> {
                parseSetInEarSwitch(dev, bytes)
            }
            0x0E07 -> {
                parseGetInEarSwitch(dev, bytes)
            }
            0x0E08 -> {
                parseSetHealthWarn(dev, bytes)
            }
            0x0E09 -> {
                parseGetHealthWarn(dev, bytes)
            }
            0x0E0B -> {
                parseSetDoubleDevice(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E0C -> {
                parseGetDoubleDevice(dev, bytes)
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E0D -> {
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E0E -> {
                parseSoundEffect(dev, bytes)
            }
            // On/off features: parseGetOrSetSwitchMode decides from the command word whether the
            // reply is a read or a set result.
            0x0E0F, 0x0E10, 0x0E11, 0x0E12, 0x0E13, 0x0E14,
            0x0E17, 0x0E18, 0x0E19, 0x0E1A, 0x0E1B, 0x0E1C,
            0x0E21, 0x0E22 -> {
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E1F -> {
                parseGetOrSetSwitchMode(dev, bytes, cmd)
            }
            0x0E20 -> {
                parseNoiseStyle(dev, bytes, cmd)
            }
        }
    }

    /**
     * Maps byte 10 to a SoundEffectMode by comparing it with each enum's modeValue; a byte
     * matching neither is passed on as null.
     */
    private fun parseSoundEffect(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        val mode = byte[10]
        var soundEffectMode: SoundEffectMode? = null
        receiveDataCallback.forEach { listener ->
            if (mode == SoundEffectMode.SOUND_EFFECT_KJ.modeValue) {
                soundEffectMode = SoundEffectMode.SOUND_EFFECT_KJ
            } else if (mode == SoundEffectMode.SOUND_EFFECT_LY.modeValue) {
                soundEffectMode = SoundEffectMode.SOUND_EFFECT_LY
            }
            listener.onSoundEffectModeRead(dev, soundEffectMode)
        }
    }

    /**
     * Requires at least 16 bytes and converts everything from index 10 to the end, padding
     * included, with StringByteUtils.byteArrayToString before calling onLicenseResult.
     */
    private fun parseAiFunction(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 16) {
            return
        }
        val result = byte.copyOfRange(10, byte.size).run {
            StringByteUtils.byteArrayToString(this)
        }
        receiveDataCallback.forEach {
            it.onLicenseResult(dev, result)
        }
    }

    /**
     * Forwards bytes 8 and 9 of the device's first handshake answer to every ShakeHandCallback.
     */
    private fun parseHandShake(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 10) {
            return
        }
        reportHandShankV1(dev, byte[8], byte[9])
    }

    /**
     * Byte 8 of the final handshake reply: 0x00 reports success, and any other value reports
     * failure.
     */
    private fun parseHandShakeResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 9) {
            return
        }
        if (byte[8].toInt() == 0x00) {
            reportHandShankSuc(dev)
        } else {
            reportHandShankFail(dev)
        }
    }

    /**
     * Decodes a 0x0200 info reply of at least 54 bytes into six play-key and six phone-key
     * entries. Each entry pairs a left byte with a right byte six positions further on. Bytes 44,
     * 46 and 48 are then formatted as a dotted version.
     */
    private fun parseInfo(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 54) {
            return
        }
        val keyFunctionPlay = ArrayList<DevState.KeyFunction>()
        val key1 = DevState.KeyFunction(0, 0)
        // Play-key left codes come from 19-24 and right codes from 25-30. The second constructor
        // argument is the row 0-5, and keyDevToApp(0, …) turns device codes into app function
        // numbers, with -1 for an unknown code.
        key1.functionL = keyDevToApp(0, byte[19])
        key1.functionR = keyDevToApp(0, byte[25])
        keyFunctionPlay.add(key1)

        val key2 = DevState.KeyFunction(0, 1)
        key2.functionL = keyDevToApp(0, byte[20])
        key2.functionR = keyDevToApp(0, byte[26])
        keyFunctionPlay.add(key2)

        val key3 = DevState.KeyFunction(0, 2)
        key3.functionL = keyDevToApp(0, byte[21])
        key3.functionR = keyDevToApp(0, byte[27])
        keyFunctionPlay.add(key3)

        val key4 = DevState.KeyFunction(0, 3)
        key4.functionL = keyDevToApp(0, byte[22])
        key4.functionR = keyDevToApp(0, byte[28])
        keyFunctionPlay.add(key4)

        val key5 = DevState.KeyFunction(0, 4)
        key5.functionL = keyDevToApp(0, byte[23])
        key5.functionR = keyDevToApp(0, byte[29])
        keyFunctionPlay.add(key5)

        val key6 = DevState.KeyFunction(0, 5)
        key6.functionL = keyDevToApp(0, byte[24])
        key6.functionR = keyDevToApp(0, byte[30])
        keyFunctionPlay.add(key6)

        val keyFunctionPhone = ArrayList<DevState.KeyFunction>()
        val key7 = DevState.KeyFunction(1, 0)
        // Phone-key left codes come from 31-36 and right codes from 37-42, decoded with the phone
        // table of keyDevToApp, where device 7 becomes app 0.
        key7.functionL = keyDevToApp(1, byte[31])
        key7.functionR = keyDevToApp(1, byte[37])
        keyFunctionPhone.add(key7)

        val key8 = DevState.KeyFunction(1, 1)
        key8.functionL = keyDevToApp(1, byte[32])
        key8.functionR = keyDevToApp(1, byte[38])
        keyFunctionPhone.add(key8)

        val key9 = DevState.KeyFunction(1, 2)
        key9.functionL = keyDevToApp(1, byte[33])
        key9.functionR = keyDevToApp(1, byte[39])
        keyFunctionPhone.add(key9)

        val key10 = DevState.KeyFunction(1, 3)
        key10.functionL = keyDevToApp(1, byte[34])
        key10.functionR = keyDevToApp(1, byte[40])
        keyFunctionPhone.add(key10)

        val key11 = DevState.KeyFunction(1, 4)
        key11.functionL = keyDevToApp(1, byte[35])
        key11.functionR = keyDevToApp(1, byte[41])
        keyFunctionPhone.add(key11)

        val key12 = DevState.KeyFunction(1, 5)
        key12.functionL = keyDevToApp(1, byte[36])
        key12.functionR = keyDevToApp(1, byte[42])
        keyFunctionPhone.add(key12)
        receiveDataCallback.forEach { it ->
            it.onKeyInfoRead(dev, keyFunctionPlay, keyFunctionPhone)
        }
        // %d formats each signed Byte, so the bytes 1, 2 and 3 give "1.2.3", and a byte above 0x7F
        // would print as a negative number.
        val readVersion = String.format(
            "%d.%d.%d",
            byte[44],
            byte[46],
            byte[48]
        )
        Log.e(TAG, "last: $readVersion")
        receiveDataCallback.forEach { it ->
            it.onReadVersion(dev, readVersion)
        }
    }

    /**
     * Needs 14 bytes. It decodes levels for left, right and box and notifies every listener
     * through three separate methods; byte 10 is not read.
     */
    private fun parseBattery(dev: BluetoothDevice, byte: ByteArray) {
        Log.e(TAG, "parseBattery")
        if (byte.size < 14) {
            return
        }

        // Left level is (raw + 1) * 10 on the unsigned byte, so raw 4 gives 50 and raw 9 gives
        // 100; raw 10 or more gives 110 or more and is replaced by 255.
        var batteryL = if (((byte[11].toInt() and 0xFF) + 1) * 10 > 100 || ((byte[11].toInt() and 0xFF) + 1) * 10 < 0){
            255
        } else ((byte[11].toInt() and 0xFF) + 1) * 10

        var batteryR = if (((byte[12].toInt() and 0xFF) + 1) * 10 > 100 || ((byte[12].toInt() and 0xFF) + 1) * 10 < 0){
            255
        } else ((byte[12].toInt() and 0xFF) + 1) * 10

        // The box level is used as given when its signed value is 0-100. Anything else becomes
        // 255, including 0x80-0xFF, which read as negative.
        var batteryBox = if(byte[13] > 100 || byte[13] < 0){
            255
        }else byte[13].toInt()

        Log.e(TAG, "batteryL " + batteryL + "  " + "batteryR " + batteryR)
        // Three separate passes: every listener gets the left level before any listener gets the
        // right level, and the box level comes last.
        receiveDataCallback.forEach { it ->
            it.onBatteryLChange(dev, batteryL)
        }
        receiveDataCallback.forEach { it ->
            it.onBatteryRChange(dev, batteryR)
        }
        receiveDataCallback.forEach { it ->
            it.onBatteryBoxChange(dev, batteryBox)
        }
    }

    /**
     * A status of 0x00 at index 10 means success, and any other status reports false; most of the
     * set-result parsers below follow the same rule.
     */
    private fun parseSetKey(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onSetKeyResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reply to clearBtn (0x0303), decoded with the same status rule.
     */
    private fun parseResetKey(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onBtnClearResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reply to startFind (0x0401); 0x00 reports that the search started.
     */
    private fun parseStartFind(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onStartFindResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reply to stopFind (0x0402), with the same status rule.
     */
    private fun parseStopFind(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onStopFindResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * A 0x0602 reply counts only when bytes 10 and 11 are both 0x00; the level is then byte 12
     * converted by volDevToApp. Any other status is dropped without a callback.
     */
    private fun parseVolumeRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 13) {
            return
        }
        if (byte[10] != 0x00.toByte()) {
            return
        }
        if (byte[11] != 0x00.toByte()) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onVolumeChange(dev, volDevToApp(byte[12]))
        }
    }

    /**
     * A 0x0603 change notice carries the level directly at index 10, with no status bytes in front
     * of it.
     */
    private fun parseVolume(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onVolumeChange(dev, volDevToApp(byte[10]))
        }
    }

    /**
     * Reply to setVolume; only 0x00 reports success.
     */
    private fun parseSetVolume(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onVolumeSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reports the 0x0801 status through onEqEnableSetResult; parseGetOrSetSwitchMode runs on the
     * same frame right after it.
     */
    @Deprecated("parseGetOrSetSwitchMode 替代")
    private fun parseEqEnableResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onEqEnableSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Needs 12 bytes. Index 10 is the enable flag, true only for 0x01, and index 11 is the current
     * EQ code, which isSystem and eqModeDevToApp split into a preset or a custom slot.
     */
    private fun parseEqEnableRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 12) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onEqEnableRead(dev, if (byte[10] == 0x01.toByte()) true else false)
        }
        receiveDataCallback.forEach { it ->
            it.onEqModeRead(dev, isSystem(byte[11]), eqModeDevToApp(byte[11]))
        }
    }

    /**
     * Reports the 0x0803 status; parseSetEqModeResult then reports the same status with the
     * current mode.
     */
    @Deprecated("后续处理设置结果（0x00为成功的）都用 parseGetOrSetSwitchMode")
    private fun parseEqModeSetResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onEqModeSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Example: byte 0x11 gives isSystem false and mode 0, byte 5 gives true and 5, and byte 0x20
     * gives false and -1.
     */
    private fun parseEqModeRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onEqModeRead(dev, isSystem(byte[10]), eqModeDevToApp(byte[10]))
        }
    }

    /**
     * Reports the 0x0806 status through onEqDbsSetResult.
     */
    @Deprecated("后续处理设置结果（0x00为成功的）都用 parseGetOrSetSwitchMode")
    private fun parseEqDbsSetResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onEqDbsSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reads two groups of ten signed bytes, from index 27 and from index 43, and divides each by
     * 10 with integer division that truncates toward zero, so 60 becomes 6 and -15 becomes -1.
     */
    @Deprecated("parseUserCustomEq 最新使用")
    private fun parseEqDbsRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 62) {
            return
        }
        val bb = ByteBuffer.wrap(byte)
        val dbsByte0 = ByteArray(10)
        bb.position(27)
        bb.get(dbsByte0, 0, 10)
        val dbsByte1 = ByteArray(10)
        bb.position(43)
        bb.get(dbsByte1, 0, 10)
        val dbs0 = IntArray(10) { index ->
            (dbsByte0[index] / 10) * 1
        }
        val dbs1 = IntArray(10) { index ->
            (dbsByte1[index] / 10) * 1
        }
        receiveDataCallback.forEach { it ->
            it.onEqDbsRead(dev, dbs0, dbs1)
        }
    }

    /**
     * Needs 16 bytes. Major, minor and patch sit at the odd indices 11, 13 and 15, and the bytes
     * between them are skipped.
     */
    private fun parseVersionDm02(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 16) {
            return
        }
        val readVersion = String.format("%d.%d.%d", byte[11], byte[13], byte[15])
        receiveDataCallback.forEach { it ->
            it.onReadVersion(dev, readVersion)
        }
    }

    /**
     * Reply to modifyName; only 0x00 reports success.
     */
    private fun parseModifyNameResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onModifyNameResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    private fun parseSetNoiseResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onNoiseSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reply to setMode (0x0901), using the 0x00 success rule.
     */
    private fun parseSetModeResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onModeSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * The status at index 10 goes to onResetResult when lastRestCmd is 1, to onPairingClearResult
     * when it is 2, and to no listener otherwise, including the initial 0. The value is not
     * cleared afterwards, so a later 0x0100 frame is reported the same way.
     */
    private fun parseReset(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        if (lastRestCmd == 0x01) {
            receiveDataCallback.forEach { it ->
                it.onResetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
            }
        }
        if (lastRestCmd == 0x02) {
            receiveDataCallback.forEach { it ->
                it.onPairingClearResult(dev, if (byte[10] == 0x00.toByte()) true else false)
            }
        }
    }

    /**
     * Pairing clear for this family has its own command word, so lastRestCmd is not consulted.
     */
    private fun parseClearPairingDm02(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onPairingClearResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Fires only while lastRestCmd is 1, which both resetDm02 and reset set; after clearParing
     * sets it to 2, this reply raises no callback.
     */
    private fun parseResetDm02(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        if (lastRestCmd == 0x01) {
            receiveDataCallback.forEach { it ->
                it.onResetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
            }
        }
    }

    /**
     * Charging when index 10 is 0x01. Index 11 is read unsigned, so 0xFF gives 255.
     */
    private fun parseBatteryDm02(dev: BluetoothDevice, byte: ByteArray) {
        Log.e(TAG, "parseBatterydm02")
        if (byte.size < 12) {
            return
        }
        val charging = byte[10] == 0x01.toByte()
        val battery: Int = byte[11].toInt() and 0xff
        Log.e(TAG, "battery $battery")
        receiveDataCallback.forEach { it ->
            it.onBatteryChangeDm02(dev, charging, battery)
        }
    }

    /**
     * Fills as many charge/level pairs as the frame holds: bytes 10-11 for left, 12-13 for right
     * when the size is at least 14, and 14-15 for box when it is at least 16. Pairs that are
     * absent keep BatteryInfo's defaults.
     */
    private fun parseBatteryNew(dev: BluetoothDevice, byte: ByteArray) {
        Log.e(TAG, "parseBatteryNew")

        if (byte.size < 12) {
            return
        }
        val batteryInfo = BatteryInfo()
        batteryInfo.chargeL = byte[10] == 0x01.toByte()
        batteryInfo.batteryL = byte[11].toInt() and 0xff
        if (byte.size >= 14) {
            batteryInfo.chargeR = byte[12] == 0x01.toByte()
            batteryInfo.batteryR = byte[13].toInt() and 0xff
        }
        if (byte.size >= 16) {
            batteryInfo.chargeC = byte[14] == 0x01.toByte()
            batteryInfo.batteryC = byte[15].toInt() and 0xff
        }
        Log.e(TAG, "battery $batteryInfo")
        receiveDataCallback.forEach { it ->
            it.onBatteryChange(dev, batteryInfo)
        }
    }

    /**
     * Reports the 0x0C01 status before parseGetOrSetSwitchMode handles the same frame.
     */
    @Deprecated("parseGetOrSetMode 替代")
    private fun parseDelayEnableResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onDelayEnableSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * true only for 0x01; any other value, 0x02 included, reports false.
     */
    @Deprecated("parseGetOrSetMode 替代")
    private fun parseDelayEnableRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onDelayEnableRead(dev, byte[10] == 0x01.toByte())
        }
    }

    /**
     * Reply to setLDac (0x0E04), using the 0x00 success rule.
     */
    @Deprecated("parseLDACMode替代")
    private fun parseLDacResult(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onLDacSetResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Enabled only when byte 10 is 0x01.
     */
    @Deprecated("parseLDACMode替代")
    private fun parseLDacRead(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onLDacEnableRead(dev, byte[10] == 0x01.toByte())
        }
    }

    /**
     * Passes the signed byte, so 0xFF arrives as -1, whereas parseGetHealthWarn masks its byte to
     * 0-255.
     */
    private fun parseGetInEarSwitch(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onGetInEarSwitchResult(dev, byte[10].toInt())
        }
    }

    /**
     * Reply to setInEarSwitch; only 0x00 reports success.
     */
    private fun parseSetInEarSwitch(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onSetInEarSwitchResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Reports the 0x0E0B status before the command-id parser runs on the same frame.
     */
    @Deprecated("parseGetOrSetMode 替代")
    private fun parseSetDoubleDevice(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onSetDoubleDeviceResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Here 0x01 means on, which is the opposite of the 0x00-success rule used for set results.
     */
    @Deprecated("parseGetOrSetMode 替代")
    private fun parseGetDoubleDevice(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onGetDoubleDeviceResult(dev, if (byte[10] == 0x01.toByte()) true else false)
        }
    }

    /**
     * Value masked to 0-255, so 0xFF arrives as 255.
     */
    private fun parseGetHealthWarn(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onGetHealthWarnResult(dev, byte[10].toInt() and 0xFF)
        }
    }

    /**
     * Reply to setHealthWarn; only 0x00 reports success.
     */
    private fun parseSetHealthWarn(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onSetHealthWarnResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * On only for 0x01, whereas parseSetDrain treats 0x00 as success.
     */
    private fun parseGetDrain(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onGetDrainingResult(dev, if (byte[10] == 0x01.toByte()) true else false)
        }
    }

    /**
     * Reply to setDrainState (0x0E02), using the 0x00 success rule.
     */
    private fun parseSetDrain(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onSetDrainingResult(dev, if (byte[10] == 0x00.toByte()) true else false)
        }
    }

    /**
     * Passes byte 10 as a signed Int without mapping.
     */
    private fun parseModeDm02(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        receiveDataCallback.forEach { it ->
            it.onModeChange(dev, byte[10].toInt())
        }
    }

    /**
     * Needs 58 bytes. Four play-key groups of four bytes each are read from indices 16-31, in the
     * order functionVolUp, functionVolDown, functionAnc, functionMulti, and each byte is mapped
     * through keyDevToAppDm02. The phone list is passed empty, and bytes 51, 53 and 55 form the
     * version.
     */
    private fun parseInfoDm02(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 58) {
            return
        }
        val keyFunctionPlay = ArrayList<DevState.KeyFunctionDm02>()
        val key1 = DevState.KeyFunctionDm02(0, 0)
        key1.functionVolUp = keyDevToAppDm02(0, byte[16])
        key1.functionVolDown = keyDevToAppDm02(0, byte[17])
        key1.functionAnc = keyDevToAppDm02(0, byte[18])
        key1.functionMulti = keyDevToAppDm02(0, byte[19])
        keyFunctionPlay.add(key1)

        val key2 = DevState.KeyFunctionDm02(0, 1)
        key2.functionVolUp = keyDevToAppDm02(0, byte[20])
        key2.functionVolDown = keyDevToAppDm02(0, byte[21])
        key2.functionAnc = keyDevToAppDm02(0, byte[22])
        key2.functionMulti = keyDevToAppDm02(0, byte[23])
        keyFunctionPlay.add(key2)

        val key3 = DevState.KeyFunctionDm02(0, 2)
        key3.functionVolUp = keyDevToAppDm02(0, byte[24])
        key3.functionVolDown = keyDevToAppDm02(0, byte[25])
        key3.functionAnc = keyDevToAppDm02(0, byte[26])
        key3.functionMulti = keyDevToAppDm02(0, byte[27])
        keyFunctionPlay.add(key3)

        val key4 = DevState.KeyFunctionDm02(0, 4)
        key4.functionVolUp = keyDevToAppDm02(0, byte[28])
        key4.functionVolDown = keyDevToAppDm02(0, byte[29])
        key4.functionAnc = keyDevToAppDm02(0, byte[30])
        key4.functionMulti = keyDevToAppDm02(0, byte[31])
        keyFunctionPlay.add(key4)

        val keyFunctionPhone = ArrayList<DevState.KeyFunctionDm02>()
        receiveDataCallback.forEach { it ->
            it.onKeyInfoReadDm02(dev, keyFunctionPlay, keyFunctionPhone)
        }

        var readVersion = String.format(
            "%d.%d.%d",
            byte[51],
            byte[53],
            byte[55]
        )
        Log.e(TAG, "last dm02: $readVersion")
        receiveDataCallback.forEach { it ->
            it.onReadVersion(dev, readVersion)
        }
    }

    /**
     * Index 9 is the payload length and index 10 the type. Entries are triples from index 11 on,
     * and a length below 3 yields no callback.
     */
    private fun parseKeySetting(dev: BluetoothDevice, byte: ByteArray) {
        if (byte.size < 11) {
            return
        }
        val len = byte[9].toInt() and 0xff
        val type = byte[10]
        if (len < 3) {
            return
        }
        val keySettingList = ArrayList<DevState.KeyFunctionValue>()
        // Example: length 9 gives keyNum 2, and the inclusive loop tries three triples at 11-13,
        // 14-16 and 17-19; it stops early once a triple's last index would fall outside the array.
        val keyNum = ((len - 3) / 3).toInt()
        for (index in 0..keyNum) {
            if ((index * 3) + 13 >= byte.size) {
                break
            }
            val keyValue = DevState.KeyFunctionValue(
                byte[(index * 3) + 11].toInt(),
                byte[(index * 3) + 12].toInt(),
                byte[(index * 3) + 13].toInt()
            )
            keySettingList.add(keyValue)
        }
        receiveDataCallback.forEach { it ->
            it.onKeySettingRead(dev, type.toInt(), keySettingList)
        }
    }

    /**
     * Sends the first handshake packet, wrapped by the short packData with request code 0x00 into
     * a 10-byte frame with the CRC in its last two bytes. It goes straight through the given
     * SppManager rather than DeviceManager.
     */
    fun handShake1(dev: BluetoothDevice, sppManager: SppManager) {
        if (!needHank) {
            reportHandShankSuc(dev)
            return
        }
        val arr = byteArrayOf(
            0xFF.toByte(),
            0x01.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0xEE.toByte(),
        )
        sppManager.sendCommand(packData(0x00, *arr))
    }

    /**
     * Second step: places xx and yy inside a 12-byte frame with request code 0x01. The device's
     * answer is judged by its byte 8 in parseHandShakeResult.
     */
    fun handShake2(dev: BluetoothDevice, xx: Byte, yy: Byte, sppManager: SppManager) {
        val arr = byteArrayOf(
            0xFF.toByte(),
            0x02.toByte(),
            0x00.toByte(),
            0x02.toByte(),
            xx,
            yy,
            0xEE.toByte(),
        )
        sppManager.sendCommand(packData(0x01, *arr))
    }

    /**
     * Requests the 0x0200 block that parseInfo decodes into key functions and a version.
     */
    fun readInfo(dev: BluetoothDevice) {
        sendData(dev.address, 0x0200, 0x0F)
    }

    /**
     * Sends payload 0x02 on the shared 0x0100 command, then sets lastRestCmd to 2 so parseReset
     * reports the answer as a pairing clear.
     */
    fun clearParing(dev: BluetoothDevice) {
        sendData(dev.address, 0x0100, 0x0F, 0x02)
        lastRestCmd = 0x02
    }

    /**
     * Type 0 uses 0x0301 and any other type 0x0302. The payload is lr, the click type and the
     * function mapped through keyAppToDev, so play function 5 goes out as 6 and an unknown
     * function as 0xFF.
     */
    fun setKey(dev: BluetoothDevice, type: Int, lr: Int, clickType: Int, function: Int) {
        sendData(
            dev.address,
            if (type == 0) 0x0301 else 0x0302, 0x0F, lr.toByte(),
            clickType.toByte(), keyAppToDev(type, function)
        )
    }

    fun clearBtn(dev: BluetoothDevice) {
        sendData(dev.address, 0x0303, 0x0F)
    }

    /**
     * Side byte: 3 for both, 1 for left only, 2 for right only, and 0xFF when neither flag is set.
     */
    fun startFind(dev: BluetoothDevice, left: Boolean, right: Boolean) {
        val lr =
            if (left && right) 3.toByte() else if (left) 1.toByte() else if (right) 2.toByte() else 255.toByte()
        sendData(dev.address, 0x0401, 0x0F, lr)
    }

    /**
     * Same side encoding as startFind, sent with command 0x0402.
     */
    fun stopFind(dev: BluetoothDevice, left: Boolean, right: Boolean) {
        val lr =
            if (left && right) 3.toByte() else if (left) 1.toByte() else if (right) 2.toByte() else 255.toByte()
        sendData(dev.address, 0x0402, 0x0F, lr)
    }

    /**
     * 主动读取设备音量
     */
    fun readVolume(dev: BluetoothDevice) {
        sendData(dev.address, 0x0602, 0x0F)
    }

    /**
     * Example: volume 60 becomes 10, giving the frame FF 03 00 07 01 08 06 01 00 01 0A followed by
     * four zero bytes.
     */
    fun setVolume(dev: BluetoothDevice, volume: Int) {
        sendData(dev.address, 0x0601, 0x0F, volAppToDev(volume))
    }

    /**
     * The name goes out as UTF-8 bytes. A name over 5 bytes makes the frame longer than 15, so 20
     * bytes give a 30-byte frame with 22 at index 3, and both single-byte lengths wrap past 255.
     */
    fun modifyName(dev: BluetoothDevice, name: String) {
        sendData(dev.address, 0x0500, 0x0F, *name.toByteArray())
    }

    /**
     * Payload 0x01 on 0x0100; lastRestCmd becomes 1 so parseReset reports the answer through
     * onResetResult.
     */
    fun reset(dev: BluetoothDevice) {
        sendData(dev.address, 0x0100, 0x0F, 0x01)
        lastRestCmd = 1
    }

    /**
     * The 0x0801 reply is handled by parseEqEnableResult and parseGetOrSetSwitchMode.
     */
    fun eqEnable(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0801, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte())
    }

    /**
     * The mode byte comes from eqModeAppToDev, so a custom mode 1 goes out as 0x12 and a preset
     * goes out unchanged.
     */
    fun setEqMode(dev: BluetoothDevice, isSystem: Boolean, mode: Int) {
        sendData(dev.address, 0x0803, 0x0F, eqModeAppToDev(isSystem, mode))
    }

    /**
     * Same command as setEqMode, encoded through eqModeAppToDevMc01.
     */
    fun setEqModeMc01(dev: BluetoothDevice, isSystem: Boolean, mode: Int) {
        sendData(dev.address, 0x0803, 0x0F, eqModeAppToDevMc01(isSystem, mode))
    }

    /**
     * 主动读取音效模式
     */
    fun readEqMode(dev: BluetoothDevice) {
        sendData(dev.address, 0x0804, 0x0F)
    }

    /**
     * The first byte is the custom slot from eqModeAppToDev(false, mode): mode 0 sends 0x11, mode
     * 1 sends 0x12 and anything else 0xFF. Each gain is stored as (dB + 12) * 5, so -12 becomes 0,
     * 0 becomes 60 and 12 becomes 120.
     */
    fun setEqDb(dev: BluetoothDevice, mode: Int, dBs: IntArray) {
        val byteArray = ByteArray(dBs.size + 1)
        byteArray[0] = eqModeAppToDev(false, mode) // 仅修改自定义
        for (index in dBs.indices) {
            byteArray[index + 1] = ((dBs[index] + 12) * 5).toByte()
        }
        sendData(dev.address, 0x0806, 0x0F, *byteArray)
    }

    /**
     * The answer arrives as 0x0A01 and is decoded by the scaled two-argument parseBattery.
     */
    fun readBattery(dev: BluetoothDevice) {
        sendData(dev.address, 0x0A01, 0x0F)
    }

    /**
     * The answer to 0x0A11 runs all three battery parsers.
     */
    fun readBatteryDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0A11, 0x0F)
    }

    fun readNoiseDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0B02, 0x0F)
    }

    /**
     * noise is truncated to one byte; the 0x0B01 answer is a set result in
     * parseGetOrSetSwitchMode.
     */
    fun setNoiseDm02(dev: BluetoothDevice, noise: Int) {
        sendData(dev.address, 0x0B01, 0x0F, noise.toByte())
    }

    fun readMode(dev: BluetoothDevice) {
        sendData(dev.address, 0x0902, 0x0F)
    }

    /**
     * The 0x0901 answer is decoded by parseSetModeResult.
     */
    fun setMode(dev: BluetoothDevice, mode: Int) {
        sendData(dev.address, 0x0901, 0x0F, mode.toByte())
    }

    /**
     * 0x01 turns the feature on and 0x00 turns it off; the answer goes to parseLDacResult and the
     * generic set handler.
     */
    fun setLDac(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0E04, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte())
    }

    fun readLDacEnable(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E05, 0x0F)
    }

    /**
     * Answer 0x0E13 is in the set list of parseGetOrSetSwitchMode.
     */
    fun setLHDC(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0E13, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte())
    }

    /**
     * Answer 0x0E14 is in the get list and arrives through onSwitchDataGet.
     */
    fun readLHDCEnable(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E14, 0x0F)
    }

    /**
     * The 0x0E0C answer reaches both onGetDoubleDeviceResult and onSwitchDataGet.
     */
    fun getDoubleDevice(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E0C, 0x0F)
    }

    fun setDoubleDeviceSwitch(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0E0B, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte())
    }

    fun getHealthWarn(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E09, 0x0F)
    }

    /**
     * time is truncated to one byte, so 300 goes out as 44.
     */
    fun setHealthWarn(dev: BluetoothDevice, time: Int) {
        sendData(dev.address, 0x0E08, 0x0F, time.toByte())
    }

    fun getInEarSwitch(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E07, 0x0F)
    }

    /**
     * state is sent as one byte; parseSetInEarSwitch reports the answer.
     */
    fun setInEarSwitch(dev: BluetoothDevice, state: Int) {
        sendData(dev.address, 0x0E06, 0x0F, state.toByte())
    }

    fun getDrainState(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E03, 0x0F)
    }

    /**
     * Sends two payload bytes: the on/off flag and a fixed 0x07.
     */
    fun setDrainState(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0E02, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte(), 0x07)
    }

    /**
     * The answer is reported through onDelayEnableSetResult and by the generic parser.
     */
    fun delayEnable(dev: BluetoothDevice, enable: Boolean) {
        sendData(dev.address, 0x0C01, 0x0F, if (enable) 0x01.toByte() else 0x00.toByte())
    }

    /**
     * The 0x0C02 answer is reported through onDelayEnableRead and onSwitchDataGet.
     */
    fun readDelayEnable(dev: BluetoothDevice) {
        sendData(dev.address, 0x0C02, 0x0F)
    }

    /**
     * Does not change lastRestCmd, because its 0x0110 answer has a parser of its own.
     */
    fun clearParingDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0110, 0x0F)
    }

    /**
     * Sets lastRestCmd to 1, which parseResetDm02 requires before it reports.
     */
    fun resetDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0111, 0x0F)
        lastRestCmd = 1
    }

    /**
     * 双耳同时开始寻
     */
    fun startFindDm02(dev: BluetoothDevice) {
//        byte[0]: 1-左耳， 2-右耳， 3-双耳
        sendData(dev.address, 0x0411, 0x0F, 0x03)
    }

    /**
     * Always targets both earbuds with payload 0x03.
     */
    fun stopFindDm02(dev: BluetoothDevice) {
//        byte[0]: 1-左耳， 2-右耳， 3-双耳
        sendData(dev.address, 0x0412, 0x0F, 0x03)
    }

    /**
     * The 0x0210 answer is decoded by parseInfoDm02, which needs 58 bytes.
     */
    fun readInfoDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0210, 0x0F)
    }

    /**
     * Uses the same command words as setKeyCommon, but maps the function through keyAppToDevDm02,
     * where 10 goes out as 0x0F.
     */
    fun setKeyDm02(dev: BluetoothDevice, type: Int, key: Int, clickType: Int, function: Int) {
        sendData(
            dev.address,
            if (type == 0) 0x0311 else 0x0312, 0x0F, key.toByte(),
            clickType.toByte(), keyAppToDevDm02(type, function)
        )
    }

    /**
     * Sends function unchanged, for callers that already hold device codes.
     */
    fun setKeyCommon(dev: BluetoothDevice, type: Int, key: Int, action: Int, function: Int) {
        sendData(
            dev.address,
            if (type == 0) 0x0311 else 0x0312, 0x0F,
            key.toByte(),
            action.toByte(),
            function.toByte()
        )
    }

    /**
     * Function 0x06 goes out as 0x0A, and other values pass through unchanged.
     */
    fun setKeyMc01(dev: BluetoothDevice, type: Int, key: Int, action: Int, function: Int) {
        sendData(dev.address,
                if (type == 0) 0x0311 else 0x0312, 0x0F,
                key.toByte(),
                action.toByte(),
                (if (function == 0x06) 0x0A else function).toByte()
                )
    }

    /**
     * The 0x0D01 answer feeds both parseVersionDm02 and parseFirmwareVersion.
     */
    fun readVersionDm02(dev: BluetoothDevice) {
        sendData(dev.address, 0x0D01, 0x0F)
    }

    /**
     * Type 0 requests 0x01 and any other type 0x02; parseKeySetting reports byte 10 of the answer
     * as the type.
     */
    fun readKeySetting(dev: BluetoothDevice, type: Int) {
        sendData(dev.address, 0x0314, 0x0F, if (type == 0) 0x01 else 0x02)
    }

    /**
     * The answer goes to parseAiFunction, which needs at least 16 bytes.
     */
    fun getAiLicense(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E01, 0x0F)
    }

    /**
     * Builds the standard frame with the long packData, hands it to DeviceManager.sendDataToDev
     * for the given MAC, and also returns the frame.
     */
    private fun sendData(
        mac: String,
        requestCode: Int,
        packetSize: Int,
        vararg bytes: Byte
    ): ByteArray {
        val byte = packData(requestCode, packetSize, *bytes)
        DeviceManager.sendDataToDev(mac, byte)
        return byte
    }

    private fun sendData(mac: String, requestCode: Int, vararg bytes: Byte): ByteArray {
        val byte = packData(requestCode, *bytes)
        DeviceManager.sendDataToDev(mac, byte)
        return byte
    }

    /**
     * Short frame used only by the handshake: 0xFF, the request code, a length byte, the payload,
     * and a two-byte CRC at the end, for a total of payload size + 5 bytes.
     */
    private fun packData(requestCode: Int, vararg bytes: Byte): ByteArray {
        val byte = ByteArray(5 + bytes.size)

        byte[0] = 0xFF.toByte()
        byte[1] = requestCode.toByte()
        // The length counts the payload plus 3, so a 5-byte payload gives 8.
        byte[2] = ((bytes.size + 3) and 0xFF).toByte()
        System.arraycopy(bytes, 0, byte, 3, bytes.size)

        // The CRC is taken over the whole array while its last two bytes are still zero, and it is
        // then stored low byte first.
        val crc16 = BlockUtils.crc16Check(byte)
        val crcByte: ByteArray = getShortToByte(crc16)
        byte[3 + bytes.size] = crcByte[1]
        byte[4 + bytes.size] = crcByte[0]
        return byte
    }

    /**
     * Standard frame: FF 03 00, the length after index 7, the fixed 01 08, the big-endian command,
     * 00, the payload size and the payload from index 10.
     */
    private fun packData(requestCode: Int, defaultLen: Int, vararg bytes: Byte): ByteArray {
        val total = bytes.size + 10
        // Frames are at least defaultLen bytes long, and shorter payloads leave zero padding after
        // them; with 0x0F, up to 5 payload bytes fit without growing the frame.
        val len = if (total > defaultLen) total else defaultLen
        val byte = ByteArray(len)
        byte[0] = 0xFF.toByte()
        byte[1] = 0x03
        byte[2] = 0x00
        // Counts the bytes after index 7, the value parseReceiveData reads back as curIndex when
        // it splits incoming buffers.
        byte[3] = (len - 8).toByte()
        byte[4] = 0x01
        byte[5] = 0x08
        byte[6] = ((requestCode and 0xFF00) shr 8).toByte()
        byte[7] = (requestCode and 0xFF).toByte()
        byte[8] = 0x00
        // Truncated to one byte, so the count wraps past 255 payload bytes.
        byte[9] = bytes.size.toByte()
        if (bytes.isNotEmpty()) {
            System.arraycopy(bytes, 0, byte, 10, bytes.size)
        }
        return byte
    }

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    /**
     * Forwards the two bytes of the first handshake answer to every handshake listener in
     * registration order.
     */
    fun reportHandShankV1(dev: BluetoothDevice, xx: Byte, yy: Byte) {
        shakeHandCallback.forEach { it.onHandShakeV1(dev, xx, yy) }
    }

    /**
     * Notifies every handshake listener of success and logs each one under the test_connect tag.
     */
    fun reportHandShankSuc(dev: BluetoothDevice) {
        shakeHandCallback.forEach {
            LogUtil.error("test_connect","Protocol--->reportHandShankSuc---监听器集合=$it")
            it.onHandShakeSuc(dev)
        }
    }

    /**
     * Notifies every handshake listener of failure and logs each one the same way.
     */
    fun reportHandShankFail(dev: BluetoothDevice) {
        shakeHandCallback.forEach {
            LogUtil.error("test_connect","Protocol--->reportHandShankFail---监听器集合=$it")
            it.onHandShakeFail(dev)
        }
    }

    /**
     * Duplicates are kept, so the same listener added twice is called twice per report.
     */
    fun addShakeHandCallback(rec: ShakeHandCallback) {
        shakeHandCallback.add(rec)
    }

    /**
     * Removes only the first matching entry from the list.
     */
    fun removeShakeHandCallback(rec: ShakeHandCallback) {
        shakeHandCallback.remove(rec)
    }

    fun addReceiveDataCallback(rec: ReceiveDataCallback) {
        receiveDataCallback.add(rec)
    }

    fun removeReceiveDataCallback(rec: ReceiveDataCallback) {
        receiveDataCallback.remove(rec)
    }

    /**
     * Big-endian bytes of the low 16 bits, so 0x1234 gives [0x12, 0x34] and any higher bits are
     * dropped.
     */
    fun getShortToByte(num: Int): ByteArray {
        return byteArrayOf(((num shr 8) and 0xFF).toByte(), (num and 0xFF).toByte())
    }

    /**
     * Scales the device step by 6 and caps results of 0x60 (96) or more at 100: step 10 gives 60,
     * and step 16 gives 100. A negative signed byte yields a negative value.
     */
    fun volDevToApp(volume: Byte): Int {
        return if (volume * 6 >= 0x60) 100 else volume * 6
    }

    /**
     * Integer division by 6: 60 becomes 10 and 100 becomes 16, which volDevToApp turns back into
     * 100; 50 becomes 8, which reads back as 48.
     */
    fun volAppToDev(volume: Int): Byte {
        return (volume / 6).toByte()
    }

    /**
     * Device EQ codes 0-12 count as presets. The Byte is signed, so 0x80-0xFF are negative and
     * count as not system.
     */
    fun isSystem(mode: Byte): Boolean {
        return mode in 0..12
    }

    /**
     * Presets pass through unchanged; custom slot 0 becomes 0x11, slot 1 becomes 0x12, and any
     * other slot becomes 0xFF.
     */
    fun eqModeAppToDev(isSystem: Boolean, mode: Int): Byte {
        return if (isSystem) {
            mode.toByte()
        } else {
            when (mode) {
                0 -> 0x11.toByte()
                1 -> 0x12.toByte()
                else -> 0xFF.toByte()
            }
        }
    }

    /**
     * Same mapping as eqModeAppToDev, used by setEqModeMc01.
     */
    fun eqModeAppToDevMc01(isSystem: Boolean, mode: Int): Byte {
        return if (isSystem) {
            mode.toByte()
        } else {
            when (mode) {
                0 -> 0x11.toByte()
                1 -> 0x12.toByte()
                else -> 0xFF.toByte()
            }
        }
    }

    /**
     * Inverse of eqModeAppToDev: codes 0-12 return as presets, 0x11 and 0x12 return as custom
     * slots 0 and 1, and anything else returns -1.
     */
    fun eqModeDevToApp(mode: Byte): Int {
        return when {
            isSystem(mode) -> {
                mode.toInt()
            }
            mode == 0x11.toByte() -> {
                0
            }
            mode == 0x12.toByte() -> {
                1
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Play table (type 0): app 0-4 pass through, 5 becomes 6, and 6 becomes 0xF. Phone table: 0
     * becomes 7, 1 and 2 pass through, and 3 becomes 0xF. An unmapped function becomes 0xFF.
     */
    fun keyAppToDev(type: Int, function: Int): Byte {
        return if (type == 0) {
            when (function) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 6
                6 -> 0xF
                else -> 0xFF.toByte()
            }
        } else {
            when (function) {
                0 -> 7
                1 -> 1
                2 -> 2
                3 -> 0xF
                else -> 0xFF.toByte()
            }
        }.toByte()
    }

    /**
     * type is ignored. Functions 0-4 pass through, 5-9 shift to device codes 6-0xA, 10 becomes
     * 0xF, and anything else becomes 0xFF.
     */
    fun keyAppToDevDm02(type: Int, function: Int): Byte {
        return when (function) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            9 -> 0xA
            10 -> 0xF
            else -> 0xFF.toByte()
        }.toByte()
    }

    /**
     * Inverse of keyAppToDev for each table; a device code missing from the chosen table returns
     * -1.
     */
    fun keyDevToApp(type: Int, key: Byte): Int {
        return if (type == 0) {
            when (key) {
                0.toByte() -> 0
                1.toByte() -> 1
                2.toByte() -> 2
                3.toByte() -> 3
                4.toByte() -> 4
                6.toByte() -> 5
                0xF.toByte() -> 6
                else -> -1
            }
        } else {
            when (key) {
                1.toByte() -> 1
                2.toByte() -> 2
                7.toByte() -> 0
                0xF.toByte() -> 3
                else -> -1
            }
        }
    }

    /**
     * Inverse of keyAppToDevDm02, with -1 for an unknown code such as 5.
     */
    fun keyDevToAppDm02(type: Int, key: Byte): Int {
        return when (key) {
            0.toByte() -> 0
            1.toByte() -> 1
            2.toByte() -> 2
            3.toByte() -> 3
            4.toByte() -> 4
            6.toByte() -> 5
            7.toByte() -> 6
            8.toByte() -> 7
            9.toByte() -> 8
            0xA.toByte() -> 9
            0xF.toByte() -> 0xA
            else -> -1
        }
    }

    fun byteArrayToString(byteArray: ByteArray): String {
        var result = ""
        for (i in byteArray.indices) {
            result = result + String.format("", byteArray[i]) + "  "
        }
        return result
    }

    /**
     * A null or unknown model returns null rather than a placeholder string.
     */
    fun getModelStrCode(context: Context, model: Int?): String? {
        return when (model) {
            MODE_DE01 -> {
                context.getString(MODE_DE01_STR_INDEX)
            }
            MODE_DM02_1 -> {
                context.getString(MODE_DM02_1_STR_INDEX)
            }
            MODE_DM02_2 -> {
                context.getString(MODE_DM02_2_STR_INDEX)
            }
            MODE_DM25 -> {
                context.getString(MODE_DM25_STR_INDEX)
            }
            MODE_AIR_FIT -> {
                context.getString(MODE_AIR_FIT_STR_INDEX)
            }
            MODE_DM01_2 -> {
                context.getString(MODE_DM01_2_STR_INDEX)
            }
            MODE_DM01_3 -> {
                context.getString(MODE_DM01_3_STR_INDEX)
            }
            MODE_DM02_3 -> {
                context.getString(MODE_DM02_3_STR_INDEX)
            }
            MODE_DM02_BASICS -> {
                context.getString(MODE_DM02_BASICS_STR_INDEX)
            }
            MODE_MC01_1 -> context.getString(
                MODE_MC01_1_STR_INDEX
            )
            MODE_MC02_1 -> context.getString(
                MODE_MC02_1_STR_INDEX
            )
            MODE_MC20 -> context.getString(
                MODE_MC20_STR_INDEX
            )
            else -> null // 如果有其他未知模式，返回null
        }
    }

    /**
     * The 0x0E0E answer is decoded by parseSoundEffect into a SoundEffectMode or null.
     */
    fun readSoundEffect(dev: BluetoothDevice) {
        sendData(dev.address, 0x0E0E, 0x0F)
    }

    /**
     * Sends the enum's modeValue as the single payload byte; the 0x0E0D answer is a set result in
     * parseGetOrSetSwitchMode.
     */
    fun setSoundEffectMode(dev: BluetoothDevice, mode: SoundEffectMode) {
        sendData(dev.address, 0x0E0D, 0x0F, mode.modeValue)
    }

    /**
     * Generic read with an empty payload, for commands in the get list of parseGetOrSetSwitchMode.
     */
    fun readDefaultSwitch(dev: BluetoothDevice, commandId: Int) {
        sendData(dev.address, commandId, 0x0F)
    }

    /**
     * Sends the ON or OFF command byte of DefaultSwitchCommand as the single payload byte.
     */
    fun setDefaultSwitch(dev: BluetoothDevice, commandId: Int, z: Boolean) {
        sendData(dev.address, commandId, 0x0F, (if (z) DefaultSwitchCommand.ON.command else DefaultSwitchCommand.OFF.command))
    }

    /**
     * Only a byte equal to DefaultSwitchResult.OK.command yields OK; every other value, unknown
     * ones included, is NO.
     */
    fun isSetOk(result: Byte): DefaultSwitchResult {

        return when(result){
            DefaultSwitchResult.OK.command -> {
                DefaultSwitchResult.OK
            }
            else -> {
                DefaultSwitchResult.NO
            }
        }
    }

    /**
     * Only a byte equal to DefaultSwitchCommand.ON.command yields ON; every other value is OFF.
     */
    fun getState(result: Byte): DefaultSwitchCommand {

        return when(result){
            DefaultSwitchCommand.ON.command -> {
                DefaultSwitchCommand.ON
            }
            else -> {
                DefaultSwitchCommand.OFF
            }
        }
    }

    /**
     * Needs 11 bytes and reads byte 10. Commands in the first list are reads reported through
     * onSwitchDataGet via getState, and commands in the second list are set results reported
     * through onSwitchDataSetResult via isSetOk. Any other command returns without a callback.
     */
    fun parseGetOrSetSwitchMode(dev: BluetoothDevice, bytes: ByteArray, command: Int) {
        if (bytes.size < 11) {
            return
        }
        val result = bytes[10]
        val isGet = when(command){
            0x0E05, 0x0E22, 0x0C02, 0x0C03, 0x0E0C, 0x0E10,
            0x0E12, 0x0E14, 0x0E18, 0x0E1A, 0x0E1C -> true
            0x0806, 0x0B01, 0x0E1F, 0x0E04, 0x0E21, 0x0C01,
            0x0E0B, 0x0E0D, 0x0E0F, 0x0E11, 0x0E13,
            0x0E17, 0x0E19, 0x0E1B -> false
            else ->{
                return
            }
        }
        if (isGet) {
            receiveDataCallback.forEach { listener ->
                listener.onSwitchDataGet(command, dev, getState(result))
            }
        } else {
            receiveDataCallback.forEach { listener ->
                listener.onSwitchDataSetResult(
                    command,
                    dev,
                    isSetOk(result)
                )
            }
        }
    }

    /**
     * Needs 12 bytes: index 10 is the set status and index 11 the device's current EQ code, which
     * is passed raw without eqModeDevToApp.
     */
    private fun parseSetEqModeResult(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if (byteBuffer.remaining() < 12) {
            return
        }
        val result = isSetOk(byteBuffer.get(10))
        val current = byteBuffer.get(11)
        receiveDataCallback.forEach { listener ->
            listener.onEqSetResult(command, dev, result, current.toInt())
        }
    }


    /**
     * Reports custom gains only when index 10 holds 0x11, the code that eqModeAppToDev uses for
     * custom slot 0; any other mode returns without a callback.
     */
    fun parseUserCustomEq(dev: BluetoothDevice, bytes: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(bytes)
        if (byteBuffer.remaining() < 36) {
            return
        }
        byteBuffer.position(10)
        val mode = byteBuffer.get()
        if(mode != 0x11.toByte()){
            return
        }
        // Skips 15 bytes past the mode byte to index 26 and reads the ten gains at 26-35, which
        // the 36-byte minimum exactly covers; the values are passed as signed bytes without
        // scaling.
        byteBuffer.position(byteBuffer.position() + 15)
        val customBytes = ByteArray(10)
        byteBuffer.get(customBytes, 0, customBytes.size)
        val first = IntArray(customBytes.size){ i -> customBytes[i].toInt()}
        LogUtil.info(TAG, "${first.contentToString()}")
        receiveDataCallback.forEach { listener ->
            listener.onFirstCustomEqGet(command, dev, first)
        }
    }

    /**
     * Needs at least 11 bytes and passes byte 10 as a signed Int.
     */
    fun parseEqGet(dev: BluetoothDevice, bytes: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(bytes)
        if (byteBuffer.remaining() > 10) {
            receiveDataCallback.forEach { listener ->
                listener.onEqGet(command, dev, byteBuffer.get(10).toInt())
            }
        }
    }

    /**
     * Needs 12 bytes: the flag at index 10 becomes ON or OFF, and the EQ code at index 11 is
     * passed unmapped.
     */
    private fun parseEqEnableGet(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if (byteBuffer.remaining() < 12) {
            return
        }
        byteBuffer.position(10)
        val enable = when(byteBuffer.get()){
            DefaultSwitchCommand.ON.command -> {
                DefaultSwitchCommand.ON
            }
            else -> {
                DefaultSwitchCommand.OFF
            }
        }
        val mode = byteBuffer.get()
        receiveDataCallback.forEach { listener ->
            listener.onEqEnableGET(command, dev, enable, mode.toInt())
        }
    }

    /**
     * Same layout as parseVersionDm02, reported with the command word.
     */
    private fun parseFirmwareVersion(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if (byteBuffer.remaining() < 16) {
            return
        }
        val readVersion = String.format("%d.%d.%d", byteBuffer.get(11), byteBuffer.get(13), byteBuffer.get(15))
        receiveDataCallback.forEach { listener ->
            listener.onFirmwareVersion(command, dev, readVersion)
        }
    }

    /**
     * Needs 16 bytes. Starting at index 10, three charge/level pairs are read in order for left,
     * right and box, each charge compared with DefaultSwitchCommand.ON.command, and the levels are
     * stored as raw signed bytes.
     */
    private fun parseBattery(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if(byteBuffer.remaining() < 16){
            return
        }
        byteBuffer.position(10)
        val leftCharge = when(byteBuffer.get()){
            DefaultSwitchCommand.ON.command -> {
                DefaultSwitchCommand.ON
            }
            else -> {
                DefaultSwitchCommand.OFF
            }
        }
        val leftBattery = byteBuffer.get()
        val rightCharge = when(byteBuffer.get()){
            DefaultSwitchCommand.ON.command -> {
                DefaultSwitchCommand.ON
            }
            else -> {
                DefaultSwitchCommand.OFF
            }
        }
        val rightBattery = byteBuffer.get()
        val boxCharge = when(byteBuffer.get()){
            DefaultSwitchCommand.ON.command -> {
                DefaultSwitchCommand.ON
            }
            else -> {
                DefaultSwitchCommand.OFF
            }
        }
        val boxBattery = byteBuffer.get()

        val batteryData = BatteryData(leftCharge, leftBattery, rightCharge, rightBattery, boxCharge, boxBattery)
        receiveDataCallback.forEach { listener ->
            listener.onBatteryData(command, dev, batteryData)
        }
    }

    /**
     * For each listener it first calls the Int form of onNoiseChange with byte 10, then the
     * command-id form with the NoiseMode that findModeByCommand returns for that byte.
     */
    private fun parseNoise(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if (byteBuffer.remaining() < 11) {
            return
        }
        receiveDataCallback.forEach { listener ->
            val byte = byteBuffer.get(10)
            listener.onNoiseChange(dev, byte.toInt())
            val mode = NoiseMode.findModeByCommand(byte)
            listener.onNoiseChange(command, dev, mode)
        }
    }

    /**
     * Looks up the NoiseStyle for byte 10 and reports it with the command word.
     */
    private fun parseNoiseStyle(dev: BluetoothDevice, byte: ByteArray, command: Int) {
        val byteBuffer = ByteBuffer.wrap(byte)
        if (byteBuffer.remaining() < 11) {
            return
        }
        receiveDataCallback.forEach { listener ->
            val byte = byteBuffer.get(10)
            val noiseStyle = NoiseStyle.findStyleByCommand(byte)
            listener.onNoiseStyleChange(command, dev, noiseStyle)
        }
    }

    @JvmOverloads
    fun sendData(dev: BluetoothDevice, commandId: Int, open: Boolean? = null){

        val command = when(open){
            true ->{
                DefaultSwitchCommand.ON.command
            }
            false ->{
                DefaultSwitchCommand.OFF.command
            }
            null ->{
                null
            }
        }
        command?.let {byte ->
            sendData(dev.address, commandId, 0x0F, byte)
        } ?:let {
            sendData(dev.address, commandId, 0x0F,)
        }
    }

    /**
     * command is truncated to a single payload byte.
     */
    fun switchEq(dev: BluetoothDevice, commandId: Int, command: Int) {
        sendData(dev.address, commandId, 0x0F, command.toByte())
    }

    /**
     * The first byte is commandMode, then each gain is truncated to one byte, so 300 becomes 44
     * and -1 becomes 0xFF. Unlike setEqDb, no scaling is applied.
     */
    fun setCustomEq(dev: BluetoothDevice, commandId: Int, commandMode: Int, data: IntArray) {
        val bb = ByteBuffer.allocate(data.size + 1)
        bb.put(commandMode.toByte())
        val list = ArrayList<Byte>()
        for (b in data) {
            list.add(b.toByte())
        }
        bb.put(list.toByteArray())
        val toByteArray = bb.array()
        sendData(dev.address, commandId, 0x0F, *toByteArray)
    }
    /**
     * The 0x0802 answer reaches onEqEnableRead, onEqModeRead and onEqEnableGET.
     */
    fun readEqEnable(dev: BluetoothDevice) {
        sendData(dev.address, 0x0802, 0x0F)
    }

    /**
     * The payload is one byte; answers with 0x0B02 or 0x0B03 go to parseNoise.
     */
    fun switchNoise(dev: BluetoothDevice, commandId: Int, command: Int) {
        sendData(dev.address, commandId, 0x0F, command.toByte())
    }

    /**
     * The payload is one byte; a 0x0E20 answer goes to parseNoiseStyle.
     */
    fun switchNoiseStyle(dev: BluetoothDevice, commandId: Int, command: Int) {
        sendData(dev.address, commandId, 0x0F, command.toByte())
    }

}
