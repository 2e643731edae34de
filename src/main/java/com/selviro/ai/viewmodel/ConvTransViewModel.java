/*
 * Turns a real-time speech recognition and translation model into LiveData for a conversation
 * screen. A settings flag picks one of two model implementations. The getters create their
 * LiveData and register the matching model listener only on their first call. Call
 * getChatListLiveData before fetchCacheChatList or clearChatList, because those two use the field
 * directly. Each recognition callback goes through addNewMsg, which appends text to the item for
 * its sid in an ordered map and posts a new copy of the list. When a segment ends and auto
 * broadcast is on, addNewMsg plays the accumulated translation and toggles that item's playing
 * flag.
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

public class ConvTransViewModel extends ViewModel {
    public static final String TAG = "ConvTransViewModel";
    private MutableLiveData<List<ChatListItem>> chatListLiveData;
    private final RTASRModel rtasrModel;
    /**
     * Keyed by sid. LinkedHashMap keeps first-insertion order, and putting an existing sid again
     * does not move it, so posted lists stay in the order segments first arrived.
     */
    private final Map<String, ChatListItem> chatListItemMap = new LinkedHashMap<>();
    private MutableLiveData<Double> dbValueLiveData;
   private MutableLiveData<ErrorMsg> errorMsgLiveData;
    /**
     * The implementation is chosen once from isOversea and cannot change for the life of this view
     * model, since the field is final.
     */
    public ConvTransViewModel() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.isOversea()) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the model release what it holds once the owning screen is finished with this view
        // model.
        rtasrModel.onClean();
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            // The listener exists only after this first call. postValue lets the model report from
            // any thread.
            rtasrModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<List<ChatListItem>> getChatListLiveData() {
        if (chatListLiveData == null) {
            chatListLiveData = new MutableLiveData<>();
            // The model's tag must equal the name of a Role constant, because Role.valueOf throws
            // for any other string.
            rtasrModel.setRTASRListener(rtasrData -> {
                addNewMsg(rtasrData.getSid(), rtasrData.getData(), rtasrData.getSrcLang(), rtasrData.getTransData(), rtasrData.getTransLang(), Role.valueOf(rtasrData.getTag()), rtasrData.getDataState(), rtasrData.getTranState());
            });
        }
        return chatListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            // The lambda calls the getter again, which only returns the field created just above.
            rtasrModel.setDbChangeListener(dbValues -> getDbValueLiveData().postValue(dbValues));
        }
        return dbValueLiveData;
    }

    /**
     * A null or empty list is not written, so an earlier cache survives. Only clearChatList blanks
     * the stored value.
     */
    public void savaChatList() {
        List<ChatListItem> value = getChatListLiveData().getValue();
        if (value == null || value.isEmpty()) {
            return;
        }
        // The anonymous TypeToken subclass carries the generic List<ChatListItem> type to Gson,
        // which the erased class alone could not.
        SpUtil.getInstance().putString("conv_trans_cache", GsonUtil.toJson(value, new TypeToken<List<ChatListItem>>() {
        }.getType()));
    }

    public void fetchCacheChatList() {
        String result = SpUtil.getInstance().getString("conv_trans_cache", "");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The map is refilled from the restored items so that later callbacks with the same sid
        // append to them instead of creating new entries. If two items share an id, the later one
        // wins in the map.
        List<ChatListItem> items = GsonUtil.fromJson(result, new TypeToken<List<ChatListItem>>() {
        }.getType());
        chatListLiveData.postValue(items);
        for (ChatListItem item : items) {
            chatListItemMap.put(item.getId(), item);
        }
    }

    public void clearChatList() {
        // Stores an empty string rather than removing the key. fetchCacheChatList treats an empty
        // string as no cache.
        SpUtil.getInstance().putString("conv_trans_cache", "");
        chatListItemMap.clear();
        chatListLiveData.postValue(new ArrayList<>());
    }

    public void startASR(String tag, String srcLanguage, String transLanguage) {
        rtasrModel.startRTASR(tag, srcLanguage, transLanguage, true);
    }

    public void stopASR() {
        rtasrModel.stopRTASR();
    }

    /**
     * A state of 2 means a chunk of text to append, and dataState 3 marks the end of a segment.
     * Example: src "Hel" then "lo" with dataState 2 build "Hello", trans "Hi" with transState 2
     * sets the translation to "" + "Hi", and a later dataState 3 plays "Hi".
     */
    private void addNewMsg(String sid, String src, String srcLanguage, String trans, String transLanguage, Role role, int dataState, int transState) {
        if (TextUtils.isEmpty(sid) || role == null) {
            return;
        }
        // Chunks with no text are dropped, but the end signal must pass even when it carries none.
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(trans) && dataState != 3) {
            return;
        }

        if (dataState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                // Text is appended, so a chunk delivered twice appears twice.
                item.setSrc(item.getSrc() + src);
            } else {
                item = new ChatListItem(sid, src, srcLanguage, "",
                        transLanguage, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            // Posts a new list instance each time so observers see a change. The items inside are
            // the same objects the map holds and keeps mutating.
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
        if (transState == 2) {
            ChatListItem item = chatListItemMap.get(sid);
            if (item != null) {
                item.setTrans(item.getTrans() + trans);
            } else {
                // Only the first translated chunk of a new item loses its leading punctuation and
                // spaces. Later chunks are appended as they come.
                trans = StringUtil.removeLeadingPunctuationAndSpaces(trans);
                item = new ChatListItem(sid, "", srcLanguage, trans,
                        transLanguage, role, System.currentTimeMillis());
            }
            chatListItemMap.put(sid, item);
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }

        // Plays the translation accumulated for this sid so far, not the text carried by this
        // callback.
        if (dataState == 3 && SettingsManager.getInstance().isAutoBroadcast()) {
            // 需要播放
            ChatListItem chatListItem = getChatListItem(sid);
            if (chatListItem == null) {
                return;
            }
            // 播放语音
            String chatListItemTrans = chatListItem.getTrans();
            if (StringUtil.isNullOrEmpty(chatListItemTrans)) {
                return;
            }
            // One listener is added per playback and removes itself in onPlayEnd. The tag argument
            // is ignored, and the captured item's id picks which item's playing flag changes.
            TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                @Override
                public void onPlayStart(String tag) {
                    setChatListItemPlayState(chatListItem.getId(), true);
                }

                @Override
                public void onPlayEnd(String tag) {
                    TTSManager.getInstance().removeTTSCallbackListener(this);
                    setChatListItemPlayState(chatListItem.getId(), false);
                }
            });
            // Plays under this class's TAG, using the stored item's translation language rather
            // than the one from the callback.
            TTSManager.getInstance().playTTSNoQueue(TAG, chatListItemTrans, chatListItem.getTransLang());
        }
    }

    /**
     * Returns null for an empty sid or for a sid that has not been seen.
     */
    public ChatListItem getChatListItem(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        return chatListItemMap.get(sid);
    }

    /**
     * Changes the shared item in place, then posts a fresh copy of the list so observers redraw
     * the playing state.
     */
    public void setChatListItemPlayState(String sid, boolean play) {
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
        return rtasrModel.isRecording();
    }
}
