/*
 * Wraps a free-talk recognition and translation model as LiveData for errors, recording state,
 * sound level and a chat list, with the model chosen by a settings flag. Each getter creates its
 * LiveData and registers the model listener only on its first call. getChatListLiveData must
 * therefore run before fetchCacheChatList or clearChatList. addNewMsg appends source and
 * translated chunks to items keyed by sid and posts list copies. Here auto broadcast plays every
 * translated chunk with the sid as its play id, and the TTS callbacks map that id back to the item
 * whose playing flag they set. The list is cached in preferences as JSON.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.FreeTalkModel;
import com.selviro.ai.model.FreeTalkModelImplIf;
import com.selviro.ai.model.FreeTalkModelImplIfOversea;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreeTalkViewModel extends ViewModel {
    public static final String TAG = "FreeTalkViewModel";
    private MutableLiveData<List<ChatListItem>> chatListLiveData;
    private final FreeTalkModel model;
    /**
     * Each single map call runs under the map's lock, so the chunk updates and the TTS callbacks
     * can touch the map from different threads.
     */
    private final Map<String, ChatListItem> chatListItemMap = Collections.synchronizedMap(new LinkedHashMap<>());
    private MutableLiveData<Double> dbValueLiveData;
    private MutableLiveData<ErrorMsg> errorMsgLiveData;
    private MutableLiveData<Boolean> isRecordingLiveData;

    public FreeTalkViewModel() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.isOversea()) {
            model = new FreeTalkModelImplIfOversea();
        } else {
            model = new FreeTalkModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            model.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<Boolean> getIsRecordingLiveData() {
        if (isRecordingLiveData == null) {
            isRecordingLiveData = new MutableLiveData<>();
            // Forwards the model's recording state changes, posted so the model may report from
            // any thread.
            model.setRecordListener(isRecordingLiveData::postValue);
        }
        return isRecordingLiveData;
    }

    public MutableLiveData<List<ChatListItem>> getChatListLiveData() {
        if (chatListLiveData == null) {
            chatListLiveData = new MutableLiveData<>();
            // Role.valueOf throws unless the model's tag is the exact name of a Role constant.
            model.setRTASRListener(rtasrData -> {
                addNewMsg(rtasrData.getSid(), rtasrData.getData(), rtasrData.getSrcLang(), rtasrData.getTransData(), rtasrData.getTransLang(), Role.valueOf(rtasrData.getTag()), rtasrData.getDataState(), rtasrData.getTranState());
            });
        }
        return chatListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            // The lambda calls the getter again, which only returns the field already created.
            model.setDbChangeListener(dbValues -> getDbValueLiveData().postValue(dbValues));
        }
        return dbValueLiveData;
    }

    /**
     * Skips writing when the list is null or empty, so a previous cache stays until clearChatList
     * blanks it.
     */
    public void savaChatList() {
        List<ChatListItem> value = getChatListLiveData().getValue();
        if (value == null || value.isEmpty()) {
            return;
        }
        SpUtil.getInstance().putString("free_talk_cache", GsonUtil.toJson(value, new TypeToken<List<ChatListItem>>() {
        }.getType()));
    }

    public void fetchCacheChatList() {
        String result = SpUtil.getInstance().getString("free_talk_cache", "");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Rebuilding the map lets later chunks with a restored sid extend that item instead of
        // adding a new one. A duplicate id keeps the later item.
        List<ChatListItem> items = GsonUtil.fromJson(result, new TypeToken<List<ChatListItem>>() {
        }.getType());
        chatListLiveData.postValue(items);
        for (ChatListItem item : items) {
            chatListItemMap.put(item.getId(), item);
        }
    }

    public void clearChatList() {
        // An empty string, not a removed key, is what fetchCacheChatList reads as no cache.
        SpUtil.getInstance().putString("free_talk_cache", "");
        chatListItemMap.clear();
        chatListLiveData.postValue(new ArrayList<>());
    }

    public void startASR(String tag, String srcLanguage, String transLanguage) {
        model.startRTASR(tag, srcLanguage, transLanguage, true);
    }

    public void stopASR() {
        model.stopRTASR();
    }

    /**
     * A state of 2 means a text chunk to append. Here dataState 3 only gets past the empty-text
     * guard and triggers nothing itself. Example: src "Hola" (dataState 2), then trans "Hello"
     * (transState 2), gives one item with both texts, and "Hello" is sent to TTS.
     */
    private void addNewMsg(String sid, String src, String srcLanguage, String trans, String transLanguage, Role role, int dataState, int transState) {
        if (TextUtils.isEmpty(sid) || role == null) {
            return;
        }
        // Drops callbacks that carry no text unless dataState is 3.
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(trans) && dataState != 3) {
            return;
        }

        if (dataState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                item.setSrc(item.getSrc() + src);
            } else {
                item = new ChatListItem(sid, src, srcLanguage, "",
                        transLanguage, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            // Posts a new list instance so observers see a change. The items in it are shared and
            // mutated later.
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
        if (transState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                item.setTrans(item.getTrans() + trans);
            } else {
                // The trimmed text is stored only in a new item. The untrimmed trans is still what
                // playTTS receives below.
                String trimmedTrans = StringUtil.removeLeadingPunctuationAndSpaces(trans);
                item = new ChatListItem(sid, "", srcLanguage, trimmedTrans,
                        transLanguage, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
            // Playback happens for each translated chunk as it arrives, not once per finished
            // segment.
            if (SettingsManager.getInstance().isAutoBroadcast()) {
                // The listener is registered under the sid, and onPlayEnd removes it by the play
                // id it receives.
                TTSManager.getInstance().addTTSCallbackListener(sid, new TTSManager.TTSCallbackListener() {
                    @Override
                    public void onPlayStart(String playId) {
                        LogUtil.debug(TAG, "onPlayStart tag = " + playId);
                        // The play id is used as an item key, which matches because playTTS is
                        // called with the sid as its id.
                        setChatListItemPlayState(playId, true);
                    }

                    @Override
                    public void onPlayEnd(String playId) {
                        LogUtil.debug(TAG, "onPlayEnd tag = " + playId);
                        setChatListItemPlayState(playId, false);
                        TTSManager.getInstance().removeTTSCallbackListener(playId);
                    }
                });
                // Plays only this chunk's text, not the translation accumulated in the item.
                TTSManager.getInstance().playTTS(sid, trans, transLanguage);
            }
        }
    }

    public ChatListItem getChatListItem(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        return chatListItemMap.get(sid);
    }

    /**
     * Synchronized on the view model, so start and end callbacks change the playing flag and post
     * the list one at a time.
     */
    public synchronized void setChatListItemPlayState(String sid, boolean play) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        ChatListItem chatListItem = chatListItemMap.get(sid);
        if (chatListItem == null) {
            return;
        }
        chatListItem.setPlaying(play);
        chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
    }

    public boolean isRecording() {
        return model.isRecording();
    }
}
