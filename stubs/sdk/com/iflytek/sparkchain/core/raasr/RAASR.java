// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.raasr.RAASR (recorded-audio transcription):
// uploadAsync reads the local file on a worker thread (a path it cannot read fails with ERR_NOT_FOUND), hears it
// as 16 kHz 16-bit PCM (after a WAV header) with StandIn.Speech and files an order; getResultOnceAsync answers
// status 3 (running) until the estimated time has passed, then 4 with the lattice JSON of its sentences.
package com.iflytek.sparkchain.core.raasr;

import com.iflytek.sparkchain.core.common.StandIn;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Unlike SparkChain's RAASR, which uploads the file to iFlytek's transcription service and asks
 * that service for the order, this stub transcribes the file locally and ignores taskName. It
 * keeps orders in a static map shared by every instance, so any RAASR object can look up an order
 * filed by another.
 */
public class RAASR {
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private final String key;
    private final ExecutorService worker = StandIn.worker("SparkChain-RAASR");
    private volatile RAASRCallbacks callbacks;
    private String language = "cn", taskType = "";

    public RAASR(String key) {
        this.key = key;
    }

    public void registerCallbacks(RAASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void language(String language) {
        this.language = language;
    }

    public void OstTaskType(String taskType) {
        this.taskType = taskType;
    }

    // Accepted service options with no effect on the stand-in's transcript.
    public void roleType(int roleType) {
    }

    public void transLanguage(String transLanguage) {
    }

    public void OstNunum(int nunum) {
    }

    public int uploadAsync(String path, String taskName, Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        if (StandIn.empty(key) || StandIn.empty(path)) return StandIn.ERR_PARAM;
        String lang = language, type = taskType;
        worker.execute(() -> upload(path, lang, type, usrTag));
        return 0;
    }

    public int getResultOnceAsync(String orderId, Object usrTag) {
        int code = StandIn.ready();
        if (code != 0) return code;
        worker.execute(() -> {
            RAASRCallbacks cb = callbacks;
            Order o = orderId == null ? null : ORDERS.get(orderId);
            if (cb == null) return;
            if (o == null) cb.onError(new RaAsrError(StandIn.ERR_NOT_FOUND, orderId, 1), usrTag);
            else cb.onResult(new RaAsrResult(o, System.currentTimeMillis() >= o.readyAt ? 4 : 3), usrTag);
        });
        return 0;
    }

    private void upload(String path, String lang, String type, Object usrTag) {
        RAASRCallbacks cb = callbacks;
        if (cb == null) return;
        byte[] audio;
        try {
            audio = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            cb.onError(new RaAsrError(StandIn.ERR_NOT_FOUND, "", 1), usrTag);
            return;
        }
        int skip = audio.length > 44 && new String(audio, 0, 4).equals("RIFF") ? 44 : 0;
        StringBuilder lattice = new StringBuilder();
        StandIn.Speech speech = new StandIn.Speech(lang, new StandIn.Speech.Listener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onWords(String partial) {
            }

            @Override
            public void onSentence(String text, List<String> words, String lg, long bgMs, long edMs) {
                StringBuilder ws = new StringBuilder();
                for (String w : words) ws.append(ws.length() > 0 ? "," : "").append("{\"cw\":[{\"w\":").append(JSONObject.quote(w)).append("}]}");
                String best = "{\"st\":{\"bg\":\"" + bgMs + "\",\"ed\":\"" + edMs + "\",\"rt\":[{\"ws\":[" + ws + "]}]}}";
                lattice.append(lattice.length() > 0 ? "," : "").append("{\"json_1best\":").append(JSONObject.quote(best)).append("}");
            }
        });
        speech.feed(java.util.Arrays.copyOfRange(audio, skip, audio.length));
        speech.flush();
        Order o = new Order(StandIn.sid("DKHJQ"), type, speech.positionMs(), "{\"lattice\":[" + lattice + "]}");
        ORDERS.put(o.id, o);
        cb.onResult(new RaAsrResult(o, 0), usrTag);
    }

    private static final class Order {
        final String id, sid = StandIn.sid("ost"), taskType, result;
        final long duration, readyAt;
        final int estimate;

        Order(String id, String taskType, long duration, String result) {
            this.id = id;
            this.taskType = taskType;
            this.duration = duration;
            this.result = result;
            estimate = (int) Math.max(500, Math.min(5000, duration / 20));
            readyAt = System.currentTimeMillis() + estimate;
        }
    }

    public static class RaAsrResult {
        private final Order order;
        private final int status;

        RaAsrResult(Order order, int status) {
            this.order = order;
            this.status = status;
        }

        public int getCode() {
            return 0;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderId() {
            return order.id;
        }

        public String getOrderResult() {
            return status == 4 ? order.result : "";
        }

        public long getOriginalDuration() {
            return order.duration;
        }

        public long getRealDuration() {
            return status == 4 ? order.duration : 0;
        }

        public int getTaskEstimateTime() {
            return order.estimate;
        }

        public String getOstTaskStatus() {
            return String.valueOf(status);
        }

        public String getOstTaskId() {
            return order.id;
        }

        public String getOstSid() {
            return order.sid;
        }

        public String getOstTaskType() {
            return order.taskType;
        }
    }

    public static class RaAsrError {
        private final int code, failType;
        private final String orderId;

        RaAsrError(int code, String orderId, int failType) {
            this.code = code;
            this.orderId = orderId;
            this.failType = failType;
        }

        public int getCode() {
            return code;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getFailType() {
            return failType;
        }
    }
}
