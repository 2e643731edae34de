// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.TTS (base of OnlineTTS): synthesis settings,
// and aRun, which streams StandIn.pcm of the text (length follows the text, slower at lower speed, tone by pitch)
// from a worker thread in 0.25 s pieces, status 1 then 2 for the last; text over 8000 UTF-8 bytes fails with
// 10163, as the service limits a request. stop() ends a synthesis in progress.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.common.StandIn;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class TTS {
    private static final int MAX_TEXT_BYTES = 8000;
    private final ExecutorService worker = StandIn.worker("SparkChain-TTS");
    private final AtomicInteger round = new AtomicInteger();
    private volatile TTSCallbacks callbacks;
    private int rate = 16000, speed = 50, pitch = 50;

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** e.g. "audio/L16;rate=16000" */
    public void auf(String auf) {
        int i = auf == null ? -1 : auf.indexOf("rate=");
        if (i >= 0) rate = Integer.parseInt(auf.substring(i + 5).replaceAll("\\D.*", ""));
    }

    /** Only "raw" (PCM) is made. */
    public void aue(String aue) {
    }

    public void speed(int speed) {
        this.speed = speed;
    }

    public void pitch(int pitch) {
        this.pitch = pitch;
    }

    /** Background sound; the stand-in adds none. */
    public void bgs(int bgs) {
    }

    public int aRun(String text, Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        if (StandIn.empty(text)) return StandIn.ERR_PARAM;
        int r = round.get();
        worker.execute(() -> {
            TTSCallbacks cb = callbacks;
            if (cb == null) return;
            if (text.getBytes(StandardCharsets.UTF_8).length > MAX_TEXT_BYTES) {
                cb.onError(new TTSError(10163), usrTag);
                return;
            }
            byte[] pcm = StandIn.pcm(text, rate, speed, pitch);
            int piece = rate / 2;
            for (int i = 0; i < pcm.length && round.get() == r; i += piece) {
                boolean last = i + piece >= pcm.length;
                cb.onResult(new TTSResult(Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + piece)), last ? 2 : 1), usrTag);
            }
        });
        return 0;
    }

    public void stop() {
        round.incrementAndGet();
    }

    public static class TTSResult {
        private final byte[] data;
        private final int status;

        TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        public byte[] getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class TTSError {
        private final int code;

        TTSError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
