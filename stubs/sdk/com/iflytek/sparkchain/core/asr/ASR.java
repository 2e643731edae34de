// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.ASR (dictation): the PCM written after start
// is heard on a worker thread; words come from its length and level (StandIn.Speech), partial results carry
// status 1, sentences split at pauses of vgap, and the session ends with status 2 after vadEos of silence or
// stop(false). Without vgap a session takes at most 60 s of audio, then fails with 10114.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.common.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ASR {
    private static final int MAX_MS = 60_000;
    private final String language;
    private final ExecutorService worker = StandIn.worker("SparkChain-ASR");
    private volatile AsrCallbacks callbacks;
    private volatile Session session;
    private int vadEos = 2000, vgap;

    /**
     * The domain and accent are ignored here, while SparkChain's ASR sends them to the service,
     * which picks its model and dialect by them.
     */
    public ASR(String language, String domain, String accent) {
        this.language = language;
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void vadEos(int ms) {
        vadEos = ms;
    }

    public void vgap(int ms) {
        vgap = ms;
    }

    /**
     * The audio attributes are ignored, so the given sample rate and encoding have no effect here,
     * while SparkChain's ASR uses them to read the audio.
     */
    public int start(AudioAttributes attributes, Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        session = new Session(usrTag);
        return 0;
    }

    public int write(byte[] data) {
        Session s = session;
        if (s == null) return StandIn.ERR_NOT_INIT;
        byte[] copy = data.clone();
        worker.execute(() -> s.feed(copy));
        return 0;
    }

    /** immediate: end at once without more callbacks; otherwise the words heard so far come as the final result. */
    public int stop(boolean immediate) {
        Session s = session;
        session = null;
        if (s != null) {
            if (immediate) s.closed = true;
            else worker.execute(s::finish);
        }
        return 0;
    }

    private final class Session implements StandIn.Speech.Listener {
        private final Object tag;
        private final StandIn.Speech speech;
        private final List<Transcription> sentences = new ArrayList<>();
        private final StringBuilder text = new StringBuilder();
        private int begin = -1, end;
        private boolean begun;
        private volatile boolean closed;

        Session(Object tag) {
            this.tag = tag;
            speech = new StandIn.Speech(language, this);
            speech.gapMs = vgap > 0 ? vgap : vadEos;
        }

        void feed(byte[] pcm) {
            AsrCallbacks cb = callbacks;
            if (closed || cb == null) return;
            // Words come from the length and loudness of the audio, not from recognition, while
            // SparkChain's ASR sends the audio to iFlytek's dictation service.
            speech.feed(pcm);
            cb.onRecordVolume(20 * Math.log10(1 + speech.lastLevel), 0);
            if (vgap <= 0 && speech.positionMs() > MAX_MS) {
                closed = true;
                cb.onError(new ASRError(10114), tag);
            } else if (speech.heard() && speech.silenceMs() >= vadEos) {
                cb.onEndOfSpeech();
                finish();
            }
        }

        void finish() {
            if (closed) return;
            speech.flush();
            closed = true;
            report(2, "");
        }

        private void report(int status, String partial) {
            AsrCallbacks cb = callbacks;
            if (cb != null) cb.onResult(new ASRResult(text + partial, status, Math.max(begin, 0), end, new ArrayList<>(sentences)), tag);
        }

        @Override
        public void onBegin() {
            AsrCallbacks cb = callbacks;
            if (!begun && cb != null) cb.onBeginOfSpeech();
            begun = true;
        }

        @Override
        public void onWords(String partial) {
            report(1, partial);
        }

        @Override
        public void onSentence(String sentence, List<String> words, String lg, long bgMs, long edMs) {
            List<Segment> segments = new ArrayList<>();
            for (String w : words) segments.add(new Segment(w, lg));
            sentences.add(new Transcription(segments));
            text.append(sentence);
            if (begin < 0) begin = (int) bgMs;
            end = (int) edMs;
            if (!closed) report(1, "");
        }
    }

    public static class ASRResult {
        private final String bestMatchText;
        private final int status, begin, end;
        private final List<Transcription> transcriptions;

        ASRResult(String bestMatchText, int status, int begin, int end, List<Transcription> transcriptions) {
            this.bestMatchText = bestMatchText;
            this.status = status;
            this.begin = begin;
            this.end = end;
            this.transcriptions = transcriptions;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }

        public int getStatus() {
            return status;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        public List<Transcription> getTranscriptions() {
            return transcriptions;
        }
    }

    public static class ASRError {
        private final int code;

        ASRError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
