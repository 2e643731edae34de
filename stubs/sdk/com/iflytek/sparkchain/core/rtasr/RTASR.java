// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.rtasr.RTASR (real-time transcription and
// translation): the PCM written after start is heard on a worker thread (StandIn.Speech: words from its length
// and level). Results: status 1 the sentence so far, 2 a finished sentence, then (with transStrategy and
// targetLang) status 0 carrying its translation with trans status 2, and 3 once stop() has ended the session.
// start fails with the SparkChain init code, or ERR_PARAM when the CN service gets no key; a session that gets
// no audio for 15 s is closed by the service, reported as error 37005 on the next write.
package com.iflytek.sparkchain.core.rtasr;

import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.common.StandIn;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Unlike SparkChain's RTASR, which streams the written audio to iFlytek's real-time service, this
 * stub hears it locally. The RegionType only decides whether an empty key is refused.
 */
public class RTASR {
    private static final long IDLE_MS = 15_000;
    private final String key;
    private final RegionType region;
    private final ExecutorService worker = StandIn.worker("SparkChain-RTASR");
    private volatile RTASRCallbacks callbacks;
    private volatile Session session;
    private String lang = "cn", targetLang;
    private int transStrategy;

    public RTASR(String key) {
        this(key, null);
    }

    public RTASR(String key, RegionType region) {
        this.key = key;
        this.region = region;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void lang(String lang) {
        this.lang = lang;
    }

    public void targetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void transStrategy(int transStrategy) {
        this.transStrategy = transStrategy;
    }

    // Accepted service options with no effect on the stand-in's hearing.
    public void transType(String transType) {
    }

    public void vadMdn(int vadMdn) {
    }

    public void OstAccent(String accent) {
    }

    public void OstDomain(String domain) {
    }

    public void OstDwa(String dwa) {
    }

    public int start(Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        if (region == null && StandIn.empty(key)) return StandIn.ERR_PARAM;
        session = new Session(usrTag);
        return 0;
    }

    public int write(byte[] data) {
        Session s = session;
        if (s == null) return StandIn.ERR_NOT_INIT;
        long now = System.currentTimeMillis();
        if (now - s.lastWrite > IDLE_MS) {
            session = null;
            worker.execute(() -> {
                RTASRCallbacks cb = callbacks;
                if (cb != null) cb.onError(new RtAsrError(37005), s.tag);
            });
            return 0;
        }
        s.lastWrite = now;
        byte[] copy = data.clone();
        worker.execute(() -> s.speech.feed(copy));
        return 0;
    }

    public int stop() {
        Session s = session;
        session = null;
        if (s != null) worker.execute(s::finish);
        return 0;
    }

    private final class Session implements StandIn.Speech.Listener {
        private final Object tag;
        private final String sid = StandIn.sid("rta");
        private final String from = lang, to = transStrategy > 0 ? targetLang : null;
        private final StandIn.Speech speech = new StandIn.Speech(lang, this);
        private long lastWrite = System.currentTimeMillis();

        Session(Object tag) {
            this.tag = tag;
        }

        void finish() {
            speech.flush();
            report(3, "", new RtAsrTransResult("", "", 0));
        }

        private void report(int status, String data, RtAsrTransResult trans) {
            RTASRCallbacks cb = callbacks;
            if (cb != null) cb.onResult(new RtAsrResult(sid, status, data, trans), tag);
        }

        @Override
        public void onBegin() {
            RTASRCallbacks cb = callbacks;
            if (cb != null) cb.onBeginOfSpeech();
        }

        @Override
        public void onWords(String partial) {
            report(1, partial, new RtAsrTransResult("", "", 0));
        }

        @Override
        public void onSentence(String text, List<String> words, String lg, long bgMs, long edMs) {
            report(2, text, new RtAsrTransResult("", "", 0));
            RTASRCallbacks cb = callbacks;
            if (cb != null) cb.onEndOfSpeech();
            if (!StandIn.empty(to)) report(0, "", new RtAsrTransResult(text, StandIn.translate(text, from, to), 2));
        }
    }

    public static class RtAsrResult {
        private final String sid, data;
        private final int status;
        private final RtAsrTransResult transResult;

        RtAsrResult(String sid, int status, String data, RtAsrTransResult transResult) {
            this.sid = sid;
            this.status = status;
            this.data = data;
            this.transResult = transResult;
        }

        public String getSid() {
            return sid;
        }

        public int getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }

        public RtAsrTransResult getTransResult() {
            return transResult;
        }

        public String getRawResult() {
            return "{\"sid\":" + JSONObject.quote(sid) + ",\"status\":" + status + ",\"data\":" + JSONObject.quote(data)
                    + ",\"src\":" + JSONObject.quote(transResult.src) + ",\"dst\":" + JSONObject.quote(transResult.dst) + "}";
        }
    }

    public static class RtAsrTransResult {
        private final String src, dst;
        private final int status;

        RtAsrTransResult(String src, String dst, int status) {
            this.src = src;
            this.dst = dst;
            this.status = status;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class RtAsrError {
        private final int code;

        RtAsrError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
