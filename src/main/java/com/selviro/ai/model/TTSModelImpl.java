/*
 * Plays text-to-speech requests one at a time with the SparkChain OnlineTTS client. startTTS
 * queues each request on a single scheduler thread, and processNextTTS takes the next one only
 * when nothing is playing. playTTS then sets up a new OnlineTTS for 16 kHz raw PCM, starts it
 * asynchronously and passes audio chunks to listeners. isTts marks an active synthesis. It is
 * cleared one second after the final chunk, on an SDK error, on a failed start or by stopTTS;
 * every path except stop then tries the next request. lastTTS lets a delayed completion recognize
 * that its engine was stopped or replaced.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;
import com.selviro.ai.data.TTSRequest;
import com.selviro.ai.util.LogUtil;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TTSModelImpl implements TTSModel {

    private final String TAG = "TTSModelImpl";
    /**
     * A single thread that handles queueing, stop requests, delayed completions and moving on
     * after errors.
     */
    private final ScheduledExecutorService singleThreadExecutor;
    private final Queue<TTSRequest> ttsQueue;
    /**
     * A copy-on-write set, so listeners can be added or removed during notification and the same
     * listener is held only once.
     */
    private final Set<TTSCallbackListener> listeners;
    private volatile boolean isTts;
    /**
     * The engine started most recently; completion tasks compare against it to ignore engines that
     * are out of date.
     */
    private OnlineTTS lastTTS;

    public TTSModelImpl() {
        singleThreadExecutor = Executors.newScheduledThreadPool(1);
        ttsQueue = new LinkedList<>();
        listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public void onClean() {
        // The stop task queued by stopTTS still runs after shutdown. Completions and error
        // follow-ups check isShutdown and are not scheduled after it.
        stopTTS();
        singleThreadExecutor.shutdown();
        ttsQueue.clear();
        listeners.clear();
    }

    @Override
    synchronized public void startTTS(TTSRequest request) {
        if (request == null) {
            return;
        }
        singleThreadExecutor.execute(() -> {
            // If something is already playing, processNextTTS returns and this request waits until
            // the current one finishes.
            ttsQueue.add(request);
            processNextTTS();
        });
    }

    @Override
    public void stopTTS() {
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.execute(() -> {
                if (lastTTS != null) {
                    LogUtil.info(TAG, "stopTTS = " + lastTTS);
                    lastTTS.stop();
                }
                isTts = false;
                // Pending requests are dropped as well as the current one. A completion task
                // already scheduled for the stopped request is ignored.
                ttsQueue.clear();
                // Listeners receive the end notice with this class's TAG as the tag, and they
                // receive it even when nothing was playing.
                notifyPlayEnd(TAG);
            });
        }
    }

    @Override
    public void addListener(TTSCallbackListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TTSCallbackListener listener) {
        listeners.remove(listener);
    }

    synchronized private void processNextTTS() {
        if (isTts || ttsQueue.isEmpty()) {
            LogUtil.error(TAG, "is TTS");
            return;
        }
        TTSRequest request = ttsQueue.poll();
        if (request != null) {
            playTTS(request.getTag(), request.getText(), request.getSpokenMan(), request.getSpeed());
        }
    }

    synchronized private void playTTS(String tag, String text, String spokenMan, int speed) {
        // Empty text is skipped and the next queued request is tried.
        if (isTts || TextUtils.isEmpty(text)) {
            LogUtil.error(TAG, "is TTS or text is null");
            processNextTTS();
            return;
        }
        // A request without a speaker is skipped without being played, and the next queued request
        // is tried.
        if (TextUtils.isEmpty(spokenMan)) {
            LogUtil.debug(TAG, "languageSpokesman is null");
            processNextTTS();
            return;
        }
        LogUtil.debug(TAG, "playTTS text = " + text + " languageSpokesman = " + spokenMan);
        // Set before the engine starts, so calls to processNextTTS made meanwhile leave the queue
        // alone.
        isTts = true;

        OnlineTTS tts = new OnlineTTS(spokenMan);//讯飞
        lastTTS = tts;
        LogUtil.info(TAG, "TTS = " + tts);
        // Start is announced before synthesis is requested. If aRun then fails, an end notice
        // follows.
        notifyPlayStart(tag);

        tts.registerCallbacks(new TTSCallbacks() {
            //合成结果回调
            @Override
            public void onResult(TTS.TTSResult ttsResult, Object usrTag) {
                String tag = (String) usrTag;
                byte[] dataArr = ttsResult.getData();//获取合成音频
                notifyPlay(tag, dataArr);
                // Status 2 is the final chunk. Completion waits 1 s, then is dropped if stopTTS
                // ran or a newer engine has replaced this one.
                if (ttsResult.getStatus() == 2) {
                    if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
                        singleThreadExecutor.schedule(() -> {
                            if (lastTTS != tts || !isTts) {
                                return;
                            }
                            tts.stop();
                            notifyPlayEnd(tag);
                            LogUtil.debug(TAG, "TTS end normal");
                            isTts = false;
                            processNextTTS();
                        }, 1, TimeUnit.SECONDS);
                    }
                }
            }

            //合成错误回调
            @Override
            public void onError(TTS.TTSError ttsError, Object usrTag) {
                // Ends with the request's own tag and then tries the next request on the executor
                // thread instead of the SDK callback thread.
                tts.stop();
                notifyPlayEnd(tag);
                LogUtil.debug(TAG, "TTS.TTSError error " + ttsError.getCode());

                isTts = false;
                if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
                    singleThreadExecutor.execute(() -> processNextTTS());
                }
            }
        });

        // 通过auf方法设置音频格式，如"audio/L16;rate=16000"
        tts.auf("audio/L16;rate=16000");

        // 通过aue方法设置音频编码格式
        // raw代表pcm
        tts.aue("raw");

        // 通过pitch方法设置音调
        tts.pitch(50);

        // 通过speed方法设置语速
        tts.speed(speed);

        //通过bgs方法设置背景音乐类型
        // bgs=0 无背景音
        tts.bgs(0);
        LogUtil.debug(TAG, "tts.arun start");
        // 合成结果将通过回调onResult函数回传
        int ret = tts.aRun(text, tag);
        LogUtil.debug(TAG, "tts.arun ret:" + ret);
        // A non-zero return means synthesis did not start. The engine is stopped, the end is
        // announced and the next request is tried at once.
        if (ret != 0) {
            tts.stop();
            notifyPlayEnd(tag);
            isTts = false;
            processNextTTS();
        }
    }

    //********************** listeners **********************

    synchronized private void notifyPlayStart(String tag) {
        LogUtil.debug(TAG, "notifyPlayStart tag = " + tag);
        // Listeners run on the calling thread, which is the executor for start and end notices.
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayStart(tag);
        }
    }

    synchronized private void notifyPlayEnd(String tag) {
        LogUtil.debug(TAG, "notifyPlayEnd tag = " + tag);
        for (TTSCallbackListener listener : listeners) {
            listener.onPlayEnd(tag);
        }
    }

    synchronized private void notifyPlay(String tag, byte[] data) {
        LogUtil.debug(TAG, "notifyPlay tag = " + tag + " dataSize =" + data.length);
        // Called from the SDK's result callback, so listeners get audio chunks on that callback's
        // thread.
        for (TTSCallbackListener listener : listeners) {
            listener.onPlay(tag, data);
        }
    }
}
