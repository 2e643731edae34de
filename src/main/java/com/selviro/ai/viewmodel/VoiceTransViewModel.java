/*
 * Turns real-time speech recognition and translation results into a chat list that observers
 * receive as LiveData, and can read the latest translation aloud. The model is picked once in the
 * constructor, and each lazy LiveData getter registers its listener on the model the first time it
 * is called. Incoming segments are merged by id into an insertion-ordered map, and each change
 * posts a fresh copy of its values. getChatListLiveData must run before fetchCacheChatList,
 * clearChatList or setChatListItemPlayState, because those methods use the field directly. The
 * list can be saved to and restored from SharedPreferences-style storage under one key.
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
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @fileName com.selviro.ai.viewmodel.VoiceTransViewModel.java
 */
public class VoiceTransViewModel extends ViewModel {

    public static final String TAG = "VoiceTransViewModel";

    private MutableLiveData<List<ChatListItem>> chatListLiveData;

    /**
     * Keyed by segment id, so every update for one id edits a single item; a LinkedHashMap keeps
     * the order in which ids first arrived, and updating an existing key does not move it.
     */
    private final Map<String, ChatListItem> chatListItemMap = new LinkedHashMap<>();

    private MutableLiveData<Double> dbValueLiveData;

    private MutableLiveData<ErrorMsg> errorMsgLiveData;

    private final RTASRModel rtasrModel;

    /**
     * Id of the most recent segment whose original text ended (status 3); later translation
     * updates for this id trigger speech again.
     */
    private String lastSid;


    /**
     * The oversea setting is read only here, so changing it later has no effect on an existing
     * instance.
     */
    public VoiceTransViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        rtasrModel.onClean();
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            // The listener is registered only when the LiveData is first created, so errors raised
            // before the first call are not delivered.
            rtasrModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<List<ChatListItem>> getChatListLiveData() {
        if (chatListLiveData == null) {
            chatListLiveData = new MutableLiveData<>();
            // Role.valueOf throws IllegalArgumentException when the tag matches no Role constant,
            // so such a result never reaches addNewMsg.
            rtasrModel.setRTASRListener(rtasrData -> {
                addNewMsg(
                        rtasrData.getSid(),
                        rtasrData.getData(),
                        rtasrData.getSrcLang(),
                        rtasrData.getTransData(),
                        rtasrData.getTransLang(),
                        Role.valueOf(rtasrData.getTag()),
                        rtasrData.getDataState(),
                        rtasrData.getTranState());
            });
        }
        return chatListLiveData;
    }


    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            // The lambda calls the getter again, which simply returns the field that already
            // exists at that point.
            rtasrModel.setDbChangeListener(db -> getDbValueLiveData().postValue(db));
        }
        return dbValueLiveData;
    }

    public void savaChatList() {
        // 保存聊天列表到缓存
        final List<ChatListItem> value = getChatListLiveData().getValue();
        // An empty list is never written, so an empty chat leaves the earlier cache as it was.
        if (value == null || value.isEmpty()) return;

        final String json = GsonUtil.toJson(value, new TypeToken<List<ChatListItem>>() {
        }.getType());

        SpUtil.getInstance().putString("voice_trans_cache", json);
    }


    public void fetchCacheChatList() {
        final String json = SpUtil.getInstance().getString("voice_trans_cache", "");

        // clearChatList stores an empty string, which this check treats as having no cache.
        if (TextUtils.isEmpty(json)) return;

        final List<ChatListItem> lastList = GsonUtil.fromJson(json, new TypeToken<List<ChatListItem>>() {
        }.getType());

        chatListLiveData.postValue(lastList);

        // Filling the map keeps later segments appended after the restored ones and lets a
        // restored id be updated in place.
        for (ChatListItem item : lastList) {
            chatListItemMap.put(item.getId(), item);
        }
    }


    public void clearChatList() {
        SpUtil.getInstance().putString("voice_trans_cache", "");
        chatListItemMap.clear();
        final ArrayList<ChatListItem> items = new ArrayList<>();
        chatListLiveData.postValue(items);
    }


    public void startASR(String tag, String fromLanguage, String toLanguage) {
        rtasrModel.startRTASR(tag, fromLanguage, toLanguage, true);
    }

    public void stopASR() {
        rtasrModel.stopRTASR();
    }


    // 状态值: 2 表示内容更新, 3 表示原文结束
    private void addNewMsg(String id, String originalContent, String origLang,
                           String translatedContent, String transLang, Role role, int originalStatus, int translatedStatus) {
        // A missing id or role would give an item with no key or owner, so the segment is dropped.
        if (TextUtils.isEmpty(id) || role == null) return;

        // Empty text is ignored unless it is the end marker, which must still set lastSid and may
        // start playback.
        if (TextUtils.isEmpty(originalContent) && TextUtils.isEmpty(translatedContent) && originalStatus != 3)
            return;

        if (originalStatus == 2) {
            ChatListItem chatListItem = chatListItemMap.get(id);
            if (chatListItem != null) {
                // Status 2 text is appended to what is already there, for example "Hel" plus "lo"
                // gives "Hello".
                chatListItem.setSrc(chatListItem.getSrc() + originalContent);
            } else {
                chatListItem = new ChatListItem(id, originalContent, origLang, "", transLang, role, System.currentTimeMillis());
            }
            chatListItemMap.put(id, chatListItem);
            // A new list is posted on each change so observers see a different instance, although
            // the items inside it are shared with the map.
            final ArrayList<ChatListItem> items = new ArrayList<>(chatListItemMap.values());
            this.chatListLiveData.postValue(items);
        }

        if (translatedStatus == 2) {
            ChatListItem chatListItem = chatListItemMap.get(id);
            if (chatListItem != null) {
                chatListItem.setTrans(chatListItem.getTrans() + translatedContent);
            } else {
                // Leading punctuation and spaces are stripped only when a translation creates the
                // item; text appended later is kept as it arrives.
                translatedContent = StringUtil.removeLeadingPunctuationAndSpaces(translatedContent);
                chatListItem = new ChatListItem(id, "", origLang, translatedContent, transLang, role, System.currentTimeMillis());
            }
            chatListItemMap.put(id, chatListItem);
            final ArrayList<ChatListItem> items = new ArrayList<>(chatListItemMap.values());
            this.chatListLiveData.postValue(items);
        }

        if (originalStatus == 3) {
            lastSid = id;
        }

        // Speaks when the original text ends, and again on each translation update for the last
        // ended id, so the full translation gathered so far is read each time.
        if (originalStatus == 3 ||
                (translatedStatus == 2 && id.equals(lastSid))) {
            // 最后一句话播报
            if (!SettingsManager.getInstance().isAutoBroadcast()) return;

            final ChatListItem chatListItem = getChatListItem(id);
            if (chatListItem == null) return;

            final String trans = chatListItem.getTrans();

            if (StringUtil.isNullOrEmpty(trans)) return;

            // The listener removes itself when playback ends, so each playback adds exactly one
            // listener and leaves none behind.
            TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                @Override
                public void onPlayStart(String s) {
                    setChatListItemPlayState(chatListItem.getId(), true);
                }

                @Override
                public void onPlayEnd(String s) {
                    TTSManager.getInstance().removeTTSCallbackListener(this);
                    setChatListItemPlayState(chatListItem.getId(), false);
                }
            });
            TTSManager.getInstance().playTTSNoQueue(VoiceTransViewModel.TAG, trans, chatListItem.getTransLang());
        }
    }

    public ChatListItem getChatListItem(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return chatListItemMap.get(id);
    }

    /**
     * Changes the item in place and reposts the list so observers can show which item is playing.
     */
    public void setChatListItemPlayState(String id, boolean state) {
        if (TextUtils.isEmpty(id)) return;
        ChatListItem chatListItem = chatListItemMap.get(id);
        if (chatListItem == null) return;
        chatListItem.setPlaying(state);
        final ArrayList<ChatListItem> items = new ArrayList<>(chatListItemMap.values());
        this.chatListLiveData.postValue(items);
    }

    public boolean isRecording() {
        return rtasrModel.isRecording();
    }
}
