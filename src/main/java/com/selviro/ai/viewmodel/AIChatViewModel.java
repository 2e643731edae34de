/*
 * Drives a text chat screen that has voice input and read-aloud replies. It pairs a chat model
 * with an ASR model, choosing both in the constructor from the oversea setting. Chat lists,
 * end-of-reply text and ASR results reach the UI through lazily created LiveData. Read-aloud
 * playback is handled by a nested helper that tracks one message id at a time. playTTS always
 * stops the current helper before it starts a new one, and the helper updates the message's
 * playing flag and posts it to the play-state LiveData.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.AIChatModel;
import com.selviro.ai.model.AIChatModelImplGptAzure;
import com.selviro.ai.model.AIChatModelImplIf;
import com.selviro.ai.model.ASRModel;
import com.selviro.ai.model.ASRModelImplIf;
import com.selviro.ai.model.ASRModelImplIfOversea;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AIChatViewModel extends ViewModel {
    public static final String TAG = "AIChatViewModel";
    private final AIChatModel model;
    private final ASRModel asrModel;
    /**
     * The one helper that is currently playing, or null. It is replaced and cleared only while
     * ttsLock is held. It is volatile so that reads on other threads see the latest reference.
     */
    private volatile AIChatTTSHelper curTTSItem = null;
    private final Object ttsLock = new Object();

    public AIChatViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            model = new AIChatModelImplGptAzure();
            asrModel = new ASRModelImplIfOversea();
        } else {
            model = new AIChatModelImplIf();
            asrModel = new ASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
        asrModel.onClean();
        // Stops any playback that is still running, so the TTS manager no longer holds a listener
        // for this ViewModel after it is cleared.
        stopTTS();
    }

    private MutableLiveData<List<AIChatListItem>> aiChatListLiveData;

    public MutableLiveData<List<AIChatListItem>> getAiChatListLiveData() {
        if (aiChatListLiveData == null) {
            aiChatListLiveData = new MutableLiveData<>();
            model.setChatMsgListener(aiChatListItems -> {
                aiChatListLiveData.postValue(aiChatListItems);
            });
        }
        return aiChatListLiveData;
    }

    private MutableLiveData<String> aiChatEndLiveData;

    public MutableLiveData<String> getAiChatEndLiveData() {
        if (aiChatEndLiveData == null) {
            aiChatEndLiveData = new MutableLiveData<>();
            model.setChatEndListener(text -> aiChatEndLiveData.postValue(text));
        }
        return aiChatEndLiveData;
    }

    private MutableLiveData<AIChatListItem> aiChatListItemPlayStateChangeLiveData;

    /**
     * No model listener is attached here. Values are posted only by
     * AIChatTTSHelper.notifyPlayStateChanged, which reads this field directly. If this getter was
     * never called, the field is still null and play-state changes are dropped.
     */
    public MutableLiveData<AIChatListItem> getAiChatListItemPlayStateChangeLiveData() {
        if (aiChatListItemPlayStateChangeLiveData == null) {
            aiChatListItemPlayStateChangeLiveData = new MutableLiveData<>();
        }
        return aiChatListItemPlayStateChangeLiveData;
    }

    private MutableLiveData<ASRData> asrDataLiveData;

    public MutableLiveData<ASRData> getAsrDataLiveData() {
        if (null == asrDataLiveData) {
            asrDataLiveData = new MutableLiveData<>();
            asrModel.setASRTextListener(new ASRModel.IDataCallback<ASRData>() {
                @Override
                public void onResult(ASRData result) {
                    asrDataLiveData.postValue(result);
                }
            });
        }
        return asrDataLiveData;
    }

    public void fetchCacheList() {
        model.fetchCacheList();
    }

    public void savaCacheList() {
        model.saveCacheList();
    }

    public void clearCacheList() {
        model.clearCacheList();
    }

    public void addNewMsg(String msgId, int role, String msg) {
        model.addChatMsg(msgId, role, msg);
    }

    public boolean isChatting() {
        return model.isChatting();
    }

    public boolean chat(String msgId, String txt) {
        return model.chat(msgId, txt);
    }

    /**
     * Reports whether the constructor chose the oversea Azure implementation, going by the runtime
     * type of the model.
     */
    public boolean isGpt() {
        return model instanceof AIChatModelImplGptAzure;
    }

    public void startASR() {
        if (MultiLanguageUtil.isChinese(ContextUtil.getAppContext())) {
            asrModel.startASR("zh_cn");
        } else {
            asrModel.startASR("en_us");
        }
    }

    public void stopASR() {
        asrModel.stopASR();
    }

    /**
     * A new helper is created only inside the callback passed to stopTTS. If nothing is playing,
     * the callback runs at once while the lock is held. Java locks are reentrant, so the nested
     * synchronized block does not deadlock. Otherwise the callback goes to TTSManager.stopTTS, and
     * the new playback starts whenever that runs it.
     */
    public void playTTS(String msgId) {
        stopTTS(() -> {
            synchronized (ttsLock) {
                curTTSItem = new AIChatTTSHelper(this, msgId);
                curTTSItem.startPlay();
            }
        });
    }

    public void stopTTS() {
        stopTTS(null);
    }

    /**
     * The field is cleared right after stopPlay returns, so a second stopTTS call finds null and
     * only runs its own callback.
     */
    private void stopTTS(Runnable callback) {
        synchronized (ttsLock) {
            if (null != curTTSItem) {
                curTTSItem.stopPlay(callback);
                curTTSItem = null;
            } else {
                if (null != callback) {
                    callback.run();
                }
            }
        }
    }

    private static class AIChatTTSHelper implements TTSManager.TTSCallbackListener {

        /**
         * Held weakly because TTSManager keeps this helper as a listener, and a strong reference
         * would keep the ViewModel alive until playback ended.
         */
        private final WeakReference<AIChatViewModel> vm;
        private final String curTag;

        public AIChatTTSHelper(AIChatViewModel vm, String id) {
            this.vm = new WeakReference<>(vm);
            this.curTag = id;
        }

        @Override
        public void onPlayStart(String utteranceId) {
            LogUtil.debug(TAG, "onPlayStart--->" + curTag);
            notifyPlayStateChanged(true);
        }

        @Override
        public void onPlayEnd(String utteranceId) {
            LogUtil.debug(TAG, "onPlayEnd--->" + curTag);
            // The helper unregisters itself once playback ends, so a finished helper receives no
            // later TTS events.
            TTSManager.getInstance().removeTTSCallbackListener(this);
            notifyPlayStateChanged(false);
        }

        /**
         * Looks up the message by id through the ViewModel's model. If the ViewModel has been
         * collected or the id is unknown, it returns before registering, so nothing plays and no
         * state changes.
         */
        public void startPlay() {
            LogUtil.debug(TAG, "startPlay--->" + curTag);
            AIChatViewModel aiChatViewModel = vm.get();
            AIChatModel model = null == aiChatViewModel ? null : aiChatViewModel.model;
            AIChatListItem msg = null == model ? null : model.getChatListItem(curTag);
            if (null == msg) {
                return;//ignore
            }

            // The listener is added before playTTS is called, so onPlayStart cannot be missed.
            TTSManager.getInstance().addTTSCallbackListener(this);

            String text = msg.getMsg();
            TTSManager.getInstance().playTTS(TAG, text, "cn");
        }

        public void stopPlay(Runnable callback) {
            LogUtil.debug(TAG, "stopPlay--->" + curTag);
            // Calls onPlayEnd directly, so the listener is removed and the playing flag is cleared
            // before the stop is requested. Callbacks that arrive after this point no longer reach
            // the helper.
            onPlayEnd(TAG);
            TTSManager.getInstance().stopTTS(callback);
        }

        private void notifyPlayStateChanged(boolean playState) {
            LogUtil.debug(TAG, "notifyPlayStateChanged isPlaying = " + playState + " --->" + curTag);
            AIChatViewModel aiChatViewModel = vm.get();
            AIChatModel model = null == aiChatViewModel ? null : aiChatViewModel.model;
            MutableLiveData<AIChatListItem> liveData = null == aiChatViewModel ? null : aiChatViewModel.aiChatListItemPlayStateChangeLiveData;
            AIChatListItem msg = null == model ? null : model.getChatListItem(curTag);
            // Returns early when the ViewModel is gone, the LiveData was never created, the
            // message is missing, or the flag already matches. This keeps duplicate start or end
            // events from posting again.
            if (null == liveData || null == msg || playState == msg.isPlaying()) {
                return;//ignore
            }
            // Changes the shared list item in place and then posts that same object, so observers
            // see it updated both here and in the chat list.
            msg.setPlaying(playState);
            liveData.postValue(msg);
        }

    }
}
