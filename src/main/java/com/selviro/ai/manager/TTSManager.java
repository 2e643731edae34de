/*
 * Speaks text by synthesizing it with OnlineTTS and streaming the raw audio to an AudioPlayer, one
 * utterance at a time. Requests are handed to a one-thread scheduled executor; queued ones wait in
 * ttsQueue, and processNextTTS starts the next whenever the volatile isTts flag is false. Each
 * utterance takes audio focus and tells listeners it started. It then ends through one of three
 * paths: a final result after a one-second delay, an error, or a failed start. Each path stops
 * synthesis and the player, notifies the end, drops focus, clears isTts and pulls the next
 * request. stopTTS ends everything and empties the queue.
 */
package com.selviro.ai.manager;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.TextUtils;

import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.util.AudioPlayer;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @describe： 语音合成
 */

public class TTSManager {

    public final static String TAG = TTSManager.class.getSimpleName();


    private final AudioPlayer audioPlayer;
    private final ScheduledExecutorService singleThreadExecutor;//线程池避免线程爆炸
    private final Queue<TTSRequest> ttsQueue;//保证TTS队列化
    private final Set<TTSCallbackListener> listeners;
    private final Map<String, TTSCallbackListener> tagListeners;

    private TTSManager() {
        this.audioPlayer = new AudioPlayer();
        // A single thread means queued additions and delayed cleanups run one at a time, in
        // submission or due order.
        this.singleThreadExecutor = Executors.newScheduledThreadPool(1);
        // Additions happen in tasks on the executor thread; polling happens in processNextTTS
        // under this object's lock.
        this.ttsQueue = new LinkedList<>();
        // Copy-on-write set: the notify loops iterate a snapshot, so a listener may add or remove
        // listeners from inside its own callback.
        this.listeners = new CopyOnWriteArraySet<>();
        // Holds one listener per tag; adding another for the same tag replaces the first.
        this.tagListeners = new ConcurrentHashMap<>();
    }

    private static final class SingleTon {
        public final static TTSManager instance = new TTSManager();
    }

    public static TTSManager getInstance() {
        return SingleTon.instance;
    }


    //-----------------------------------对外的函数-----------------------------------

    // TTS播放
    private volatile boolean isTts;

    //TTS播放 不进入队列，正在播放时直接忽略
    public synchronized void playTTSNoQueue(String tag, String tranStr, String tranLang) {
        // Checked only at call time. If another utterance starts before the task runs, playTTS
        // drops this text because isTts is true by then.
        if (isTts) {
            return;
        }
        singleThreadExecutor.execute(() -> {
            // Calls the four-argument playTTS directly, so this text skips ttsQueue and does not
            // wait behind queued requests.
            playTTS(tag, tranStr, tranLang, SettingsManager.getInstance().getTtsSpeed());
        });
    }

    //TTS播放 进入队列话继续播放
    public synchronized void playTTS(String tag, String tranStr, String tranLang) {
        singleThreadExecutor.execute(() -> {
            // Speed is read from SettingsManager when the request is made, so a later speed change
            // affects only requests made after it.
            TTSRequest ttsRequest = new TTSRequest(tag, tranStr, tranLang, SettingsManager.getInstance().getTtsSpeed());
            ttsQueue.add(ttsRequest);
            // Tries to start at once. If something is playing, the request waits until an end path
            // calls processNextTTS.
            processNextTTS();
        });

    }

    /**
     * 最后创建的tts对象
     */
    private OnlineTTS lastTTS;


    //处理队列
    private synchronized void processNextTTS() {
        // Does nothing while playing or when the queue is empty. Each end path clears isTts first
        // and then calls back here.
        if (isTts || ttsQueue.isEmpty()) {
            LogUtil.error(TAG, "is TTS");
            return;
        }

        TTSRequest ttsRequest = ttsQueue.poll();
        if (ttsRequest != null) {
            // If playTTS skips the request (empty text or no speaker for its language), it calls
            // back here, so the queue keeps draining.
            playTTS(ttsRequest.getTag(), ttsRequest.tranStr, ttsRequest.tranLang, ttsRequest.speed);
        }
    }

    //实际处理TTS的函数
    public synchronized void playTTS(final String tag, String tranStr, String tranLang, int speed) {
        // The speaker comes from the language code via LanguageConstant. An empty result means the
        // request is skipped.
        String languageSpokesman = LanguageConstant.getLanguageSpokesman(tranLang);
        if (isTts || TextUtils.isEmpty(tranStr)) {
            LogUtil.error(TAG, "is TTS or text is null");
            // Pulls the next request only when idle. While something is playing, this text is
            // dropped, and the running utterance's end path resumes the queue.
            if (!isTts) {
                processNextTTS();
            }
            return;
        }
        if (TextUtils.isEmpty(languageSpokesman)) {
            LogUtil.debug(TAG, "languageSpokesman is null");
            processNextTTS();
            return;
        }
        //发起音频焦点申请
        requestAudioFocus();
        //开始播放
        LogUtil.debug(TAG, "playTTS tranStr = " + tranStr + " languageSpokesman = " + languageSpokesman);
        audioPlayer.startPlayer();
        // Set before synthesis starts, so a second call in the meantime is rejected.
        isTts = true;
        //合成
        OnlineTTS tts = new OnlineTTS(languageSpokesman);
        // Remembered so stopTTS can stop it, and so delayed cleanups can tell whether they still
        // belong to the newest utterance.
        lastTTS = tts;
        LogUtil.info(TAG, "TTS = " + tts);

        int bufferSize = audioPlayer.getMinBufferSize();
        LogUtil.debug(TAG, "AudioPlayer getMinBufferSize " + bufferSize);
        notifyPlayStart(tag);
        tts.registerCallbacks(new TTSCallbacks() {
            @Override
            public void onResult(TTS.TTSResult result, Object usrTag) {
                String ttsTag = (String) usrTag;
                byte[] rawsBytes = result.getData();
                final int rawsLen = rawsBytes.length;
                // Splits each result into chunks of at most bufferSize bytes. For example,
                // bufferSize 4096 and 10000 bytes give loopNum 4096, loopCount 3, last 2 and
                // lastLen 10000 - 8192 = 1808, so writes of 4096, 4096 and 1808 bytes go at
                // offsets 0, 4096 and 8192. An empty result gives loopCount 0, so nothing is
                // written.
                int loopNum = Math.min(bufferSize, rawsLen);
                int loopCount = (loopNum != 0) ? (rawsLen % loopNum == 0 ? rawsLen / loopNum : rawsLen / loopNum + 1) : 0;
                int last = loopCount - 1;
                int lastLen = rawsLen - loopNum * last;

                for (int j = 0; j < loopCount; j++) {
                    // The final chunk uses lastLen; when rawsLen divides evenly, lastLen equals
                    // loopNum (8192 bytes give two writes of 4096).
                    if (j == last) {
                        audioPlayer.play(rawsBytes, j * loopNum, lastLen);
                    } else {
                        audioPlayer.play(rawsBytes, j * loopNum, loopNum);
                    }
                }
                //手动stop
                if (result.getStatus() == 2) {
                    //延迟1S ，防止没有播放完就 stop player
                    singleThreadExecutor.schedule(() -> {
                        synchronized (TTSManager.this) {
                            // Skips cleanup if a newer utterance has started during the second, so
                            // that utterance's player and isTts are left alone.
                            if (lastTTS != tts) {
                                return;
                            }
                        }
                        tts.stop();
                        notifyPlayEnd(ttsTag);
                        LogUtil.debug(TAG, "TTS end normal");
                        audioPlayer.stopPlayer();
                        //停止后放弃音频焦点
                        abandonAudioFocus();
                        // Cleared before processNextTTS, which would otherwise return at once.
                        isTts = false;
                        //销毁，发起下一次
                        processNextTTS();
                    }, 1, TimeUnit.SECONDS);

                }
            }


            @Override
            public void onError(TTS.TTSError error, Object usrTag) {
                // The error path ends the same way as a normal finish, but without the delay.
                tts.stop();
                notifyPlayEnd(tag);
                LogUtil.debug(TAG, "TTS.TTSError error " + error.getCode());
                audioPlayer.stopPlayer();
                //停止后放弃音频焦点
                abandonAudioFocus();
                // The next request is posted to the executor rather than run on the callback
                // thread.
                isTts = false;
                //销毁，发起下一次
                singleThreadExecutor.execute(() -> processNextTTS());
            }
        });

        // Requests raw 16-bit PCM at 16 kHz, which onResult writes straight to the player in
        // chunks.
        tts.auf("audio/L16;rate=16000");
        tts.aue("raw");
        tts.pitch(50);
        // Speed comes from the request, while pitch and the other parameter are fixed.
        tts.speed(speed);
        tts.bgs(0);

        //合成开启
        LogUtil.debug(TAG, "tts.arun start");
        // The tag is passed as the user tag, so onResult receives it back as usrTag.
        int ret = tts.aRun(tranStr, tag);
        LogUtil.debug(TAG, "tts.arun ret:" + ret);
        // A non-zero return means synthesis did not start; the same cleanup as onError then runs
        // directly on this thread.
        if (ret != 0) {
            tts.stop();
            notifyPlayEnd(tag);
            audioPlayer.stopPlayer();
            //停止后放弃音频焦点
            abandonAudioFocus();
            isTts = false;
            //销毁，发起下一次
            processNextTTS();

        }
    }

    public void stopTTS() {
        stopTTS(null);
    }

    public void stopTTS(Runnable runnable) {
        // Runs on the executor, after tasks already submitted there, then drops all queued
        // requests.
        singleThreadExecutor.execute(() -> {
            if (lastTTS != null) {
                LogUtil.info(TAG, "stopTTS = " + lastTTS);
                lastTTS.stop();
            }
            isTts = false;
            ttsQueue.clear();
            audioPlayer.stopPlayer();
            abandonAudioFocus();
            // Uses TAG as the tag because the playing tag is not tracked here; see notifyPlayEnd.
            notifyPlayEnd(TAG);
            if (runnable != null) {
                // The callback runs on the executor thread after the cleanup.
                runnable.run();
            }
        });

    }

    public boolean isTts() {
        return isTts;
    }

    public void setVoiceCommunication(boolean voiceCommunication) {
        audioPlayer.setVoiceCommunication(voiceCommunication);
    }


    //-----------------------------------监听器-----------------------------------
    public synchronized void addTTSCallbackListener(TTSCallbackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeTTSCallbackListener(TTSCallbackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void addTTSCallbackListener(String tag, TTSCallbackListener listener) {
        if (listener != null) {
            tagListeners.put(tag, listener);
        }
    }

    public synchronized void removeTTSCallbackListener(String tag) {
        if (tag != null) {
            tagListeners.remove(tag);
        }
    }

    //开始播放通知
    private synchronized void notifyPlayStart(String tag) {
        LogUtil.debug(TAG, "notifyPlayStart tag = " + tag);
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayStart(tag);
        }
        // A matching tag listener is told in addition to the global ones; with none for the tag,
        // only the global listeners fire.
        TTSCallbackListener tagListener = tagListeners.get(tag);
        if (tagListener != null) {
            tagListener.onPlayStart(tag);
        }
    }

    //播放结束通知
    private synchronized void notifyPlayEnd(String tag) {
        LogUtil.debug(TAG, "notifyPlayEnd tag = " + tag);
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayEnd(tag);
        }
        TTSCallbackListener tagListener = tagListeners.get(tag);
        if (tagListener != null) {
            tagListener.onPlayEnd(tag);
        }
        // When tag equals TAG, as from stopTTS, every tag listener also gets onPlayEnd with its
        // own key.
        if (TAG.equals(tag)) {
            for (Map.Entry<String, TTSCallbackListener> entry : tagListeners.entrySet()) {
                entry.getValue().onPlayEnd(entry.getKey());
            }
        }

    }

    public interface TTSCallbackListener {
        void onPlayStart(String tag);

        void onPlayEnd(String tag);

    }


    //---------------------------------audioFocus------------------------------------
    private AudioFocusRequest audioFocusRequest;
    private AudioManager audioManager;

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        // Without an app context, no focus is requested and audioFocusRequest keeps its previous
        // value.
        Context appContext = ContextUtil.getAppContext();
        if (appContext == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }


        // A new request object is built each time and replaces the last one, so abandonAudioFocus
        // releases the most recent request.
        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusChange -> {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN: // 获得完全焦点
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点
                            // Permanent or transient loss stops playback and clears the queue;
                            // nothing resumes when focus returns.
                            TTSManager.getInstance().stopTTS();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点
                            TTSManager.getInstance().stopTTS();
                            break;
                        default:
                            break;
                    }
                })
                .build();

        // 请求焦点
        int result = audioManager.requestAudioFocus(audioFocusRequest);
        // Playback goes ahead whatever the result is; only a grant is logged.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.debug(TAG, "Audio focus granted");
        }
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        // Does nothing until a focus request has been made.
        if (audioManager != null && audioFocusRequest != null)
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    /**
     * One queued utterance, carrying the speed read at enqueue time; processNextTTS reads tranStr,
     * tranLang and speed directly from the fields.
     */
    private static class TTSRequest {
        private String tag;
        private String tranStr;
        private String tranLang;
        private int speed;

        TTSRequest(String tag, String tranStr, String tranLang, int speed) {
            this.tag = tag;
            this.tranStr = tranStr;
            this.tranLang = tranLang;
            this.speed = speed;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTranStr() {
            return tranStr;
        }

        public void setTranStr(String tranStr) {
            this.tranStr = tranStr;
        }

        public String getTranLang() {
            return tranLang;
        }

        public void setTranLang(String tranLang) {
            this.tranLang = tranLang;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }
    }

}
