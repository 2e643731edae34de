// Stand-in for a pair of the maker's earbuds (test scope): a bonded Bluetooth device on Robolectric's
// shadows (ShadowBluetoothAdapter bonded devices, ShadowBluetoothDevice, ShadowBluetoothSocket streams)
// that answers the app's SPP protocol (main/utils/Protocol.kt) from its own state: a write changes that
// state, a read reports it. It plays the Product model it is given: a setting the model lacks (by the
// Product's isSupport... answers) fails its writes and leaves its reads unanswered; the older models, which
// the table marks unsupported and whose own screens fix what they offer, lack none. The AI licence it
// reports is the value given by whoever starts it or sets it (null: it does not answer that read). One device at a
// time: Robolectric hands every RFCOMM connect the same socket.
//
// Frames as Protocol.kt builds them:
//  command  FF 03 00 (total-8) 01 08 cmdHi cmdLo 00 n data[n] (padding)   answered in the same layout,
//           data[0] of a write's answer being 00 for success.
//  handshake FF code (payload+3) FF step lenHi lenLo data EE crc crc      step 1 is answered with a
//           two-byte challenge, step 2 (the challenge sent back) with 00 when it matches, else 01, as
//           FF code lenHi lenLo DD step 00 n data EE crcLo crcHi. Both ways the CRC is CRC-16/MODBUS of the
//           bytes before it, low byte first; a handshake frame whose CRC does not match gets no answer.
package standin.earbuds

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import android.os.SystemClock
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.constant.SwitchType
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.random.Random

class Earbuds(
    val address: String,
    val product: Product,
    name: String = product.nameStr,
    @Volatile var aiLicence: String? = null,
) {
    /** Commands of the settings this model lacks, write and read. */
    private val refused: Set<Int> = if (!product.isSupport()) emptySet() else buildSet {
        fun lacks(lacking: Boolean, vararg cmds: Int) { if (lacking) cmds.forEach { add(it) } }
        lacks(!product.isSupportLowLatency(), 0x0C01, 0x0C02)
        lacks(!product.isSupportBassBoost(), 0x0E11, 0x0E12)
        lacks(product.isSupportLDAC() == SwitchType.NOT_SUPPORT, 0x0E04, 0x0E05)
        lacks(product.isSupportLHDC() == SwitchType.NOT_SUPPORT, 0x0E13, 0x0E14)
        lacks(!product.isSupportDualDevice(), 0x0E0B, 0x0E0C)
        lacks(!product.isSupportSpatialSound(), 0x0E0F, 0x0E10)
        lacks(!product.isSupportTouchMode(), 0x0E17, 0x0E18)
        lacks(!product.isSupportChildMode(), 0x0E19, 0x0E1A)
        lacks(!product.isSupportOfflineVoice(), 0x0E1B, 0x0E1C)
        lacks(!product.isSupportNoiseStyle(), 0x0E1F, 0x0E20)
        lacks(!product.isSupportAntiWindNoise(), 0x0E21, 0x0E22)
        lacks(product.getNoiseModeList() == null, 0x0B01, 0x0B02, 0x0B03)
        lacks(product.getSoundEffectItems() == null, 0x0E0D, 0x0E0E)
        lacks(!product.isSupportInEar(), 0x0E06, 0x0E07)
        lacks(!product.isSupportDrainWater(), 0x0E02, 0x0E03)
        lacks(!product.isSupportHealthReminder(), 0x0E08, 0x0E09)
        lacks(!product.isSupportAI(), 0x0E01)
    }

    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

    @Volatile var name = name
    @Volatile var batteryL = 90
    @Volatile var batteryR = 80
    @Volatile var batteryBox = 60
    @Volatile var chargingL = false
    @Volatile var chargingR = false
    @Volatile var chargingBox = true
    @Volatile var version = intArrayOf(1, 0, 0)
    @Volatile var volume = 8
    @Volatile var eqMode = 0
    /** Ears being rung by the find command: bit 1 left, bit 2 right. */
    @Volatile var finding = 0
    @Volatile var pairingCleared = false
    /** Current value of each setting, by the command that reads it. */
    val settings = ConcurrentHashMap<Int, Int>()
    /** Custom EQ gains by mode (0x11, 0x12). */
    val customEq = ConcurrentHashMap<Int, ByteArray>()
    /** Key functions (device codes) by (type 0 play / 1 call, key or ear, press action); the link's thread
     *  writes them while tests read them, hence concurrent maps. */
    val keys = ConcurrentSkipListMap<Triple<Int, Int, Int>, Int>(compareBy({ it.first }, { it.second }, { it.third }))

    private var challenge = byteArrayOf(0, 0)
    @Volatile private var running = false
    @Volatile private var link: Link? = null

    init {
        resetSettings()
    }

    /** Bonds the earbuds to the phone and starts serving the RFCOMM link the app opens to them. */
    fun start() {
        val shadowDevice = shadowOf(device)
        shadowDevice.setName(name)
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED)
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowDevice.setUuids(arrayOf(ParcelUuid(SPP_UUID)))
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        running = true
        serve()
    }

    /** The earbuds go away: the app's link reads its end, and the next earbuds get a fresh socket. */
    fun stop() {
        running = false
        link?.join(2000)
        ShadowBluetoothDevice.reset()
    }

    /** The earbuds' BLE advertisement, heard by the phone's running LE scans and by those started later:
     *  the maker's 32-bit service UUID 44332211, the maker's data keyed by the product id (low byte of the
     *  key: id's high byte; high byte: id's low byte) carrying the classic address, and the name. The
     *  advertiser's own address is the classic one with the random-static bits set. */
    fun advertise() {
        val bleAddress = "%02X".format(address.substring(0, 2).toInt(16) or 0xC0) + address.substring(2)
        val ble = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleAddress)
        shadowOf(ble).setName(name)
        val id = product.productId
        val mac = address.split(":").map { it.toInt(16).toByte() }.toByteArray()
        val label = name.toByteArray()
        val record = byteArrayOf(5, 0x05, 0x11, 0x22, 0x33, 0x44) +
            byteArrayOf((3 + mac.size).toByte(), 0xFF.toByte(), (id shr 8).toByte(), id.toByte()) + mac +
            byteArrayOf((1 + label.size).toByte(), 0x09) + label
        val result = ScanResult(ble, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    private fun serve() {
        val next = Link(device.createRfcommSocketToServiceRecord(SPP_UUID))
        link = next
        next.start()
    }

    /** Serves one RFCOMM socket until the app closes it or the earbuds stop; then waits for the next. */
    private inner class Link(val socket: BluetoothSocket) : Thread("earbuds-$address") {
        override fun run() {
            val shadow = shadowOf(socket)
            val fromApp = shadow.outputStreamSink
            val toApp = shadow.inputStreamFeeder
            var opened = false
            var pending = ByteArray(0)
            try {
                while (running) {
                    if (socket.isConnected) opened = true else if (opened) break
                    val n = fromApp.available()
                    if (n == 0) {
                        sleep(5)
                        continue
                    }
                    val chunk = ByteArray(n)
                    val read = fromApp.read(chunk, 0, n)
                    pending += chunk.copyOf(read)
                    pending = takeFrames(pending) { frame ->
                        answer(frame).forEach { toApp.write(it) }
                        toApp.flush()
                    }
                }
            } catch (e: IOException) {
                // the app's end is gone
            } catch (e: InterruptedException) {
                return
            } finally {
                try {
                    toApp.close()
                } catch (ignored: IOException) {
                }
            }
            if (running) {
                ShadowBluetoothDevice.reset()
                serve()
            }
        }
    }

    /** Splits whole frames off the front of the bytes received, skipping bytes that start none (such as
     *  OTA data of the vendor SDKs, which shares the link); returns the rest. */
    private fun takeFrames(bytes: ByteArray, onFrame: (ByteArray) -> Unit): ByteArray {
        var rest = bytes
        while (true) {
            val start = rest.indexOf(0xFF.toByte())
            if (start < 0) return ByteArray(0)
            rest = rest.copyOfRange(start, rest.size)
            if (rest.size < 6) return rest
            val command = rest[1] == 0x03.toByte() && rest[2] == 0.toByte() &&
                rest[4] == 0x01.toByte() && rest[5] == 0x08.toByte()
            val handshake = (rest[1] == 0.toByte() || rest[1] == 1.toByte()) && rest[3] == 0xFF.toByte()
            if (!command && !handshake) {
                rest = rest.copyOfRange(1, rest.size)
                continue
            }
            val total = if (command) u(rest[3]) + 8 else u(rest[2]) + 2
            if (rest.size < total) return rest
            onFrame(rest.copyOfRange(0, total))
            rest = rest.copyOfRange(total, rest.size)
        }
    }

    /** The frames the earbuds send back for one frame from the app. */
    @Synchronized
    fun answer(frame: ByteArray): List<ByteArray> {
        if (frame.size >= 10 && frame[1] == 0x03.toByte() && frame[2] == 0.toByte()) {
            val cmd = (u(frame[6]) shl 8) or u(frame[7])
            val data = frame.copyOfRange(10, 10 + minOf(u(frame[9]), frame.size - 10))
            val reply = command(cmd, data) ?: return emptyList()
            return listOf(commandFrame(cmd, reply))
        }
        if (frame.size >= 10 && frame[3] == 0xFF.toByte() && crcMatches(frame)) {
            val step = u(frame[4])
            val reply = when (step) {
                1 -> Random.nextBytes(2).also { challenge = it }
                2 -> byteArrayOf(if (frame[7] == challenge[0] && frame[8] == challenge[1]) OK else FAIL)
                else -> return emptyList()
            }
            return listOf(handshakeFrame(frame[1], step, reply))
        }
        return emptyList()
    }

    private fun command(cmd: Int, data: ByteArray): ByteArray? {
        if (cmd in refused) return if (cmd in SET_TO_GET.keys) byteArrayOf(FAIL) else null
        val arg = data.firstOrNull()?.let(::u)
        return when (cmd) {
            0x0100 -> {
                if (arg == 1) resetSettings() else pairingCleared = true
                byteArrayOf(OK)
            }
            0x0110 -> byteArrayOf(OK).also { pairingCleared = true }
            0x0111 -> byteArrayOf(OK).also { resetSettings() }
            0x0200 -> info()
            0x0210 -> infoDm02()
            0x0301, 0x0302, 0x0311, 0x0312 -> {
                if (data.size < 3) return byteArrayOf(FAIL)
                keys[Triple(if ((cmd and 0x0F) == 1) 0 else 1, u(data[0]), u(data[1]))] = u(data[2])
                byteArrayOf(OK)
            }
            0x0303 -> byteArrayOf(OK).also { resetKeys() }
            0x0314 -> {
                val type = (arg ?: 1) - 1
                val list = keys.filterKeys { it.first == type }
                    .flatMap { (k, f) -> listOf(k.second.toByte(), k.third.toByte(), f.toByte()) }
                byteArrayOf((arg ?: 1).toByte()) + list.toByteArray()
            }
            0x0401, 0x0411 -> byteArrayOf(OK).also { finding = finding or (arg ?: 3) }
            0x0402, 0x0412 -> byteArrayOf(OK).also { finding = finding and (arg ?: 3).inv() }
            0x0500 -> {
                name = String(data)
                shadowOf(device).setName(name)
                byteArrayOf(OK)
            }
            0x0601 -> setting(arg) { volume = it }
            0x0602 -> byteArrayOf(0, 0, volume.toByte())
            0x0802 -> byteArrayOf((settings[0x0802] ?: 0).toByte(), eqMode.toByte())
            0x0803 -> if (arg == null) byteArrayOf(FAIL) else byteArrayOf(OK, arg.toByte()).also { eqMode = arg }
            0x0804 -> byteArrayOf(eqMode.toByte())
            0x0806 -> {
                if (arg == null || data.size < 2) return byteArrayOf(FAIL)
                customEq[arg] = data.copyOfRange(1, minOf(data.size, 11))
                byteArrayOf(OK)
            }
            0x0807 -> ByteArray(52).also {
                it[0] = 0x11
                customEq[0x11]?.copyInto(it, 16)
                it[32] = 0x12
                customEq[0x12]?.copyInto(it, 33)
            }
            0x0A01, 0x0A02 -> byteArrayOf(0, level(batteryL), level(batteryR), batteryBox.toByte())
            0x0A11, 0x0A12 -> byteArrayOf(
                flag(chargingL), batteryL.toByte(), flag(chargingR), batteryR.toByte(),
                flag(chargingBox), batteryBox.toByte()
            )
            0x0D01 -> byteArrayOf(0, version[0].toByte(), 0, version[1].toByte(), 0, version[2].toByte())
            0x0E01 -> aiLicence?.toByteArray()
            in SET_TO_GET.keys -> setting(arg) { settings[SET_TO_GET.getValue(cmd)] = it }
            in SET_TO_GET.values, 0x0903, 0x0B03 ->
                byteArrayOf((settings[if (cmd == 0x0903) 0x0902 else if (cmd == 0x0B03) 0x0B02 else cmd] ?: 0).toByte())
            else -> null
        }
    }

    private fun setting(arg: Int?, store: (Int) -> Unit): ByteArray {
        if (arg == null) return byteArrayOf(FAIL)
        store(arg)
        return byteArrayOf(OK)
    }

    private fun info(): ByteArray {
        val data = ByteArray(44)
        for (action in 0..5) {
            data[9 + action] = key(0, 1, action)
            data[15 + action] = key(0, 2, action)
            data[21 + action] = key(1, 1, action)
            data[27 + action] = key(1, 2, action)
        }
        putVersion(data, 34)
        return data
    }

    private fun infoDm02(): ByteArray {
        val data = ByteArray(48)
        DM02_ACTIONS.forEachIndexed { group, action ->
            for (k in 0..3) data[6 + group * 4 + k] = key(0, k, action)
        }
        putVersion(data, 41)
        return data
    }

    private fun putVersion(data: ByteArray, at: Int) {
        for (i in 0..2) data[at + 2 * i] = version[i].toByte()
    }

    private fun key(type: Int, key: Int, action: Int) = (keys[Triple(type, key, action)] ?: 0xFF).toByte()

    private fun resetKeys() {
        keys.clear()
        for (action in 0..5) for (ear in 1..2) {
            keys[Triple(0, ear, action)] = PLAY_CODES[(action + ear) % PLAY_CODES.size]
            keys[Triple(1, ear, action)] = CALL_CODES[(action + ear) % CALL_CODES.size]
        }
        for (action in DM02_ACTIONS) for (k in 0..3) keys[Triple(0, k, action)] = PLAY_CODES[(action + k) % PLAY_CODES.size]
    }

    private fun resetSettings() {
        settings.clear()
        SET_TO_GET.values.forEach { settings[it] = 0 }
        settings[0x0802] = 1 // EQ on
        settings[0x0B02] = 1 // noise control: close
        settings[0x0E07] = 1 // in-ear detection on
        volume = 8
        eqMode = 0
        customEq.clear()
        customEq[0x11] = ByteArray(10)
        customEq[0x12] = ByteArray(10)
        finding = 0
        resetKeys()
    }

    companion object {
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        const val OK: Byte = 0x00
        const val FAIL: Byte = 0x01
        /** Writes of one setting value, with the command that reads it back. */
        val SET_TO_GET = mapOf(
            0x0801 to 0x0802, 0x0901 to 0x0902, 0x0B01 to 0x0B02, 0x0C01 to 0x0C02,
            0x0E02 to 0x0E03, 0x0E04 to 0x0E05, 0x0E06 to 0x0E07, 0x0E08 to 0x0E09, 0x0E0B to 0x0E0C,
            0x0E0D to 0x0E0E, 0x0E0F to 0x0E10, 0x0E11 to 0x0E12, 0x0E13 to 0x0E14, 0x0E17 to 0x0E18,
            0x0E19 to 0x0E1A, 0x0E1B to 0x0E1C, 0x0E1F to 0x0E20, 0x0E21 to 0x0E22,
        )
        private val PLAY_CODES = intArrayOf(0, 1, 2, 3, 4, 6, 0xF)
        private val CALL_CODES = intArrayOf(7, 1, 2, 0xF)
        private val DM02_ACTIONS = intArrayOf(0, 1, 2, 4)

        private fun u(b: Byte) = b.toInt() and 0xFF
        private fun flag(on: Boolean): Byte = if (on) 1 else 0
        /** Battery percent as the tenths level 0x0A01 reports (the app shows (level + 1) * 10). */
        private fun level(percent: Int): Byte = (percent / 10 - 1).toByte()

        fun commandFrame(cmd: Int, data: ByteArray): ByteArray {
            val frame = ByteArray(10 + data.size)
            frame[0] = 0xFF.toByte()
            frame[1] = 0x03
            frame[3] = (frame.size - 8).toByte()
            frame[4] = 0x01
            frame[5] = 0x08
            frame[6] = (cmd shr 8).toByte()
            frame[7] = cmd.toByte()
            frame[9] = data.size.toByte()
            data.copyInto(frame, 10)
            return frame
        }

        fun handshakeFrame(code: Byte, step: Int, data: ByteArray): ByteArray {
            val body = byteArrayOf(0xDD.toByte(), step.toByte(), 0, data.size.toByte()) + data + 0xEE.toByte()
            val frame = byteArrayOf(0xFF.toByte(), code, (body.size shr 8).toByte(), body.size.toByte()) + body
            val crc = crc16(frame)
            return frame + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }

        private fun crcMatches(frame: ByteArray): Boolean =
            crc16(frame.copyOf(frame.size - 2)) == (u(frame[frame.size - 2]) or (u(frame[frame.size - 1]) shl 8))

        /** CRC-16/MODBUS. */
        fun crc16(bytes: ByteArray): Int {
            var crc = 0xFFFF
            for (b in bytes) {
                crc = crc xor u(b)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
            }
            return crc
        }
    }
}
