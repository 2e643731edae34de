// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiHelper, for the wake-word ability (IVW) the app uses.
// initEntry authorises when the credentials, work dir, device id and host are all given and reports the code to
// the CoreListener (ErrType.AUTH) from a worker thread. loadData reads keyword files (one "word;" a line),
// preProcess writes the loaded set to its path, specifyDataSet selects it, start opens a session (non-zero code
// when not authorised or nothing is selected). write hears 10 ms frames of 16 kHz 16-bit PCM; read reports a
// wake-up ("func_wake_up") when a voiced stretch, ended by 200 ms of quiet, is as long as a keyword (250 ms a
// character, within half) and its score (mean level / 3) reaches the threshold ("wdec_param_nCmThreshold").
package com.iflytek.aikit.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AiHelper {
    public static final int ERR_PARAM = 18300;
    public static final int ERR_NOT_AUTH = 18301;
    public static final int ERR_NO_DATA = 18302;
    public static final int ERR_HANDLE = 18303;
    private static final int VOICE = 500, FRAME = 320, QUIET_MS = 200;
    private static final AiHelper INSTANCE = new AiHelper();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AIKit");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String> config = new ConcurrentHashMap<>();
    private final Map<String, AiListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, List<String>> dataSets = new ConcurrentHashMap<>();
    private final Map<String, List<String>> selected = new ConcurrentHashMap<>();
    private final Map<Integer, Wake> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile CoreListener coreListener;
    private volatile boolean authorised;

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public void setConfig(String key, String value) {
        config.put(key, value);
    }

    public void registerListener(CoreListener listener) {
        coreListener = listener;
    }

    public void registerListener(String ability, AiListener listener) {
        listeners.put(ability, listener);
    }

    /** The stand-in keeps no SDK log. */
    public void setLogInfo(LogLvl level, int mode, String path) {
    }

    /**
     * This stub only checks that each credential, the work dir, the device id and the host are
     * non-empty, and never verifies them, while the AIKit SDK checks them with iFlytek's licence
     * service.
     */
    public int initEntry(Context context, BaseLibrary.Params params) {
        boolean given = context != null && params != null && !empty(params.appId) && !empty(params.apiKey)
                && !empty(params.apiSecret) && !empty(params.workDir) && !empty(params.deviceId) && !empty(config.get("host"));
        int code = given ? 0 : ERR_PARAM;
        authorised = given;
        worker.execute(() -> {
            CoreListener l = coreListener;
            if (l != null) l.onAuthStateChange(ErrType.AUTH, code);
        });
        return code;
    }

    public int unInit() {
        authorised = false;
        sessions.clear();
        return 0;
    }

    public int loadData(String ability, AiRequest request) {
        if (!authorised) return ERR_NOT_AUTH;
        for (String[] c : request.customTexts) {
            List<String> words = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(new File(c[1]).toPath(), StandardCharsets.UTF_8)) {
                    for (String w : line.split(";")) if (!w.trim().isEmpty()) words.add(w.trim());
                }
            } catch (IOException | RuntimeException e) {
                return ERR_NO_DATA;
            }
            if (words.isEmpty()) return ERR_NO_DATA;
            dataSets.put(ability + "/" + c[0] + "/" + c[2], words);
        }
        return 0;
    }

    public int preProcess(String ability, AiRequest request) {
        if (!authorised) return ERR_NOT_AUTH;
        for (String[] c : request.customTexts) {
            List<String> words = dataSets.get(ability + "/" + c[0] + "/" + c[2]);
            if (words == null) return ERR_NO_DATA;
            try {
                Files.write(new File(c[1]).toPath(), String.join("\n", words).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                return ERR_PARAM;
            }
        }
        return 0;
    }

    public int specifyDataSet(String ability, String key, int[] indexes) {
        if (!authorised) return ERR_NOT_AUTH;
        List<String> words = new ArrayList<>();
        for (int i : indexes) {
            List<String> set = dataSets.get(ability + "/" + key + "/" + i);
            if (set == null) return ERR_NO_DATA;
            words.addAll(set);
        }
        selected.put(ability, words);
        return 0;
    }

    public AiHandle start(String ability, AiRequest request, Object usrContext) {
        if (!authorised) return new AiHandle(-1, ERR_NOT_AUTH);
        List<String> words = selected.get(ability);
        if (words == null) return new AiHandle(-1, ERR_NO_DATA);
        String t = request.params.getOrDefault("wdec_param_nCmThreshold", "0 0:1000");
        int threshold = Integer.parseInt(t.substring(t.lastIndexOf(':') + 1).trim());
        int id = ids.incrementAndGet();
        sessions.put(id, new Wake(ability, words, threshold, usrContext));
        return new AiHandle(id, 0);
    }

    public int write(AiRequest request, AiHandle handle) {
        Wake w = handle == null ? null : sessions.get(handle.id);
        if (w == null) return ERR_HANDLE;
        // Only the data of each payload is used, and its status is ignored, so an END frame does
        // not close the stream here as it does in the AIKit SDK.
        for (AiAudio a : request.payloads) w.hear(a.data);
        return 0;
    }

    public int read(String ability, AiHandle handle) {
        Wake w = handle == null ? null : sessions.get(handle.id);
        if (w == null) return ERR_HANDLE;
        String word = w.take();
        AiListener l = listeners.get(w.ability);
        if (word != null && l != null) {
            byte[] value = ("{\"keyword\":" + org.json.JSONObject.quote(word) + ",\"score\":" + w.score + "}").getBytes(StandardCharsets.UTF_8);
            worker.execute(() -> l.onResult(handle.id, Collections.singletonList(new AiResponse("func_wake_up", value)), w.usrContext));
        }
        return 0;
    }

    public int end(AiHandle handle) {
        return handle != null && sessions.remove(handle.id) != null ? 0 : ERR_HANDLE;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static final class Wake {
        final String ability;
        final List<String> words;
        final int threshold;
        final Object usrContext;
        private int voicedMs, quietMs, levelSum, frames;
        private String heard;
        int score;

        Wake(String ability, List<String> words, int threshold, Object usrContext) {
            this.ability = ability;
            this.words = words;
            this.threshold = threshold;
            this.usrContext = usrContext;
        }

        /**
         * Wake-up here rests only on frame loudness and stretch length, so any loud sound of a
         * keyword's length can wake it, while the AIKit SDK scores the audio with its wake-word
         * model.
         */
        synchronized void hear(byte[] pcm) {
            for (int off = 0; off + FRAME <= pcm.length; off += FRAME) {
                long sum = 0;
                for (int i = off; i < off + FRAME; i += 2) {
                    long v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                    sum += v * v;
                }
                int level = (int) Math.sqrt(sum / (FRAME / 2.0));
                if (level >= VOICE) {
                    voicedMs += 10;
                    levelSum += level;
                    frames++;
                    quietMs = 0;
                } else if (voicedMs > 0 && (quietMs += 10) >= QUIET_MS) {
                    judge();
                }
            }
        }

        private void judge() {
            int s = levelSum / frames / 3;
            for (String w : words) {
                int ms = w.codePointCount(0, w.length()) * 250;
                if (Math.abs(voicedMs - ms) * 2 <= ms && s >= threshold) {
                    heard = w;
                    score = s;
                }
            }
            voicedMs = quietMs = levelSum = frames = 0;
        }

        synchronized String take() {
            String w = heard;
            heard = null;
            return w;
        }
    }
}
