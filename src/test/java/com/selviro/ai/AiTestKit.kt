package com.selviro.ai

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.manager.TTSManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sin

/**
 * The microphone under Robolectric (ShadowAudioRecord's source): 16 kHz samples of [voicedMs] of voice — a low
 * tone, or a hiss that the multilingual recogniser hears as English — then silence, delivered at 8x real time.
 */
object Mic {
    /**
     * Holds 0 until the first read, so released() is true before any recording starts.
     */
    private val lastRead = AtomicLong()

    /** True once the app has read nothing from the microphone for a while: its recordings ended. */
    fun released() = System.currentTimeMillis() - lastRead.get() > 300

    fun speak(voicedMs: Int, hiss: Boolean = false) {
        // Each speak installs a new source with its own position, so samples restart at 0.
        val pos = AtomicLong()
        fun next(n: Int): List<Int> {
            lastRead.set(System.currentTimeMillis())
            val start = pos.getAndAdd(n.toLong())
            // For example, 1600 samples are 100 ms of sound, slept for 12 ms at 8x speed.
            Thread.sleep(n / 128L) // n samples last n/16 ms
            return (0 until n).map { i ->
                val k = start + i
                // Voice lasts voicedMs × 16 samples (1500 ms gives 24,000). Otherwise a 200 Hz
                // sine with amplitude 8000 out of 32767.
                when {
                    k >= voicedMs * 16L -> 0
                    // Alternating ±8000 on each sample is the highest frequency, 8 kHz.
                    hiss -> if (k % 2 == 0L) 8000 else -8000
                    else -> (8000 * sin(2 * Math.PI * 200 * k / 16000)).toInt()
                }
            }
        }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, off: Int, n: Int, blocking: Boolean): Int {
                next(n).forEachIndexed { i, s -> a[off + i] = s.toShort() }
                return n
            }

            override fun readInByteArray(a: ByteArray, off: Int, n: Int, blocking: Boolean): Int {
                // 16-bit little-endian: the low byte comes first, then the high one.
                next(n / 2).forEachIndexed { i, s -> a[off + 2 * i] = s.toByte(); a[off + 2 * i + 1] = (s shr 8).toByte() }
                // Only whole samples are returned. An odd n leaves its last byte unfilled, so 7
                // gives 6.
                return n / 2 * 2
            }
        })
    }
}

/** The dialog that [act] shows last, once it shows, for reading and clicking its views. */
fun shownDialog(act: FragmentActivity): Dialog {
    var d: Dialog? = null
    assertTrue(AppTestSupport.waitUntil {
        // Takes the last DialogFragment that is still showing; dismissed ones are skipped.
        d = act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog
        d != null
    })
    return d!!
}

/** The speaker: bytes of PCM the app wrote to its AudioTracks (the TTS) while the test ran. */
class Speaker : ExternalResource() {
    private val bytes = AtomicInteger()
    /**
     * Counts bytes written, not samples.
     */
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> bytes.addAndGet(data.size) }
    val played get() = bytes.get()
    override fun before() = ShadowAudioTrack.addAudioDataListener(listener)
    override fun after() {
        // A recording the test left open would read the next test's microphone: each test ends its sessions.
        assertTrue("the microphone is still recording", AppTestSupport.waitUntil { Mic.released() })
        ShadowAudioTrack.removeAudioDataListener(listener)
        // The TTS queue is app-wide: the test leaves it empty, so nothing it queued speaks into the next test.
        val stopped = CountDownLatch(1)
        TTSManager.getInstance().stopTTS { stopped.countDown() }
        // Waits at most 5 s for the stop.
        stopped.await(5, TimeUnit.SECONDS)
    }
}

/** The message of the dialog that [act] shows last. */
fun shownMessage(act: FragmentActivity): String = shownDialog(act).findViewById<TextView>(R.id.tv_msg)!!.text.toString()

/** Presses back on a screen that is busy (recording, in a call): it stays and asks first; returns the question. */
fun backAsks(act: FragmentActivity): String {
    act.onBackPressedDispatcher.onBackPressed()
    // A busy screen must not finish on back; it only asks.
    assertFalse(act.isFinishing)
    return shownMessage(act)
}

/** Waits until [done] holds for what [read] (an asynchronous read, e.g. of Room) hands back; one read at a time. */
fun <T : Any> readUntil(read: (answer: (T) -> Unit) -> Unit, done: (T) -> Boolean): Boolean {
    val reading = AtomicBoolean()
    val last = AtomicReference<T>()
    return AppTestSupport.waitUntil(15000) {
        // compareAndSet keeps one read in flight. A new read starts only after the previous answer
        // has cleared the flag.
        if (reading.compareAndSet(false, true)) read { last.set(it); reading.set(false) }
        // Null until the first answer, which counts as not done.
        last.get()?.let(done) == true
    }
}

/** Taps within 500 ms of the last (or of boot) are ignored by the app's buttons: the clock moves past that. */
fun pastDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
