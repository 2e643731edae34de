// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.ITS (text translation): arun answers on a
// worker thread with StandIn.translate of the text into the target language (status 2); text of more than 5000
// characters fails with 10163, as the service limits a request.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.common.StandIn;

import java.util.concurrent.ExecutorService;

/**
 * Unlike SparkChain's ITS, which sends the text to iFlytek's translation service, this stub
 * computes every answer inside the process and ignores its TransType argument.
 */
public class ITS {
    private static final int MAX_TEXT = 5000;
    private final String from, to;
    private final ExecutorService worker = StandIn.worker("SparkChain-ITS");
    private volatile ITSCallbacks callbacks;

    public ITS(String from, String to, TransType type) {
        this.from = from;
        this.to = to;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int arun(String text, Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        if (StandIn.empty(text) || StandIn.empty(to)) return StandIn.ERR_PARAM;
        worker.execute(() -> {
            ITSCallbacks cb = callbacks;
            String sid = StandIn.sid("its");
            if (cb == null) return;
            if (text.length() > MAX_TEXT) cb.onError(new ITSError(sid, 10163), usrTag);
            else cb.onResult(new ITSResult(sid, new TransResult(text, StandIn.translate(text, from, to))), usrTag);
        });
        return 0;
    }

    public static class ITSResult {
        private final String sid;
        private final TransResult transResult;

        ITSResult(String sid, TransResult transResult) {
            this.sid = sid;
            this.transResult = transResult;
        }

        public String getSid() {
            return sid;
        }

        public int getStatus() {
            return 2;
        }

        public TransResult getTransResult() {
            return transResult;
        }
    }

    public static class TransResult {
        private final String src, dst;

        TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class ITSError {
        private final String sid;
        private final int code;

        ITSError(String sid, int code) {
            this.sid = sid;
            this.code = code;
        }

        public String getSid() {
            return sid;
        }

        public int getCode() {
            return code;
        }
    }
}
