/*
 * Drives a live two-party call transcription screen. It relays state, duration, delay and switch
 * changes from CallTransModel into LiveData. It also merges streamed recognition and translation
 * pieces into one chat item per pid, and saves the finished conversation with its audio file as a
 * database record. Each model listener is registered on the first call to its LiveData getter, so
 * that getter must be called before the model sends that kind of event. chatListItemMap is shared
 * by the model callbacks and the save path.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.database.entity.CallTransInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.model.CallTransModel;
import com.selviro.ai.model.CallTransModelImpl;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CallTransViewModel extends ViewModel {
    private static final String TAG = "CallTransViewModel";
    private String langOur;
    private String langOther;
    private MutableLiveData<List<ChatListItem>> chatListLiveData;
    private MutableLiveData<Long> recordDurationLiveData;
    private MutableLiveData<StateInfo> stateInfoLiveData;
    private MutableLiveData<Boolean> enablePlayTransLiveData;
    private MutableLiveData<Long> delayLiveData;
    private MutableLiveData<Boolean> enableRecordLiveData;

    /**
     * Keyed by pid. LinkedHashMap keeps first-insert order, and putting an existing pid again does
     * not move it. The synchronized wrapper needs manual locking for iteration, which saveRecord
     * does.
     */
    private final Map<String, ChatListItem> chatListItemMap = Collections.synchronizedMap(new LinkedHashMap<>());

    private final CallTransModel callTransModel = new CallTransModelImpl();

    @Override
    protected void onCleared() {
        super.onCleared();
        callTransModel.onClean();
    }

    public MutableLiveData<List<ChatListItem>> getChatListLiveData() {
        if (chatListLiveData == null) {
            chatListLiveData = new MutableLiveData<>();
            // addNewMsg posts to the chatListLiveData field directly, so this listener is set only
            // after the field exists. Role.valueOf throws if the tag is not exactly the name of a
            // Role constant.
            callTransModel.setRTASRListener(data -> addNewMsg(data.getPid(), data.getData(), data.getSrcLang(),
                    data.getTransData(), data.getTransLang(), Role.valueOf(data.getTag()), data.getDataState(),
                    data.getTranState()));
        }
        return chatListLiveData;
    }

    public MutableLiveData<Long> getRecordDurationLiveData() {
        if (recordDurationLiveData == null) {
            recordDurationLiveData = new MutableLiveData<>();
            // The listeners use postValue, which can be called from any thread.
            callTransModel.setRecordDurationListener(duration -> getRecordDurationLiveData().postValue(duration));
        }
        return recordDurationLiveData;
    }

    public MutableLiveData<StateInfo> getStateInfoLiveData() {
        if (stateInfoLiveData == null) {
            stateInfoLiveData = new MutableLiveData<>();
            callTransModel.setStateListener(info -> stateInfoLiveData.postValue(info));
        }
        return stateInfoLiveData;
    }

    public MutableLiveData<Boolean> getEnablePlayTransLiveData() {
        if (enablePlayTransLiveData == null) {
            enablePlayTransLiveData = new MutableLiveData<>();
            callTransModel.setEnablePlayTransListener(b -> getEnablePlayTransLiveData().postValue(b));
        }
        return enablePlayTransLiveData;
    }

    public MutableLiveData<Long> getDelayLiveData() {
        if (delayLiveData == null) {
            delayLiveData = new MutableLiveData<>();
            callTransModel.setDelayListener(l -> getDelayLiveData().postValue(l));
        }
        return delayLiveData;
    }

    public MutableLiveData<Boolean> getEnableRecordLiveData() {
        if (enableRecordLiveData == null) {
            enableRecordLiveData = new MutableLiveData<>();
            callTransModel.setEnableRecordListener(b -> getEnableRecordLiveData().postValue(b));
        }
        return enableRecordLiveData;
    }

    /**
     * Clears the previous conversation and posts an empty list before the model starts. Calling
     * getChatListLiveData here also registers the recognition listener first.
     */
    public void startCallTrans(String langOur, String langOther) {
        this.langOur = langOur;
        this.langOther = langOther;

        chatListItemMap.clear();
        getChatListLiveData().postValue(new ArrayList<>());

        callTransModel.startCallTrans(langOur, langOther);
    }

    public void stopCallTrans() {
        callTransModel.stopCallTrans();
    }

    public boolean isRTASRRunning() {
        return callTransModel.isRTASRRunning();
    }

    public void fetchEnablePlayTrans() {
        callTransModel.fetchEnablePlayTrans();
    }

    public void fetchEnableRecord() {
        // Sets recording to enabled; nothing is read back from the model.
        callTransModel.setEnableRecord(true);
    }

    public void setEnablePlayTrans(boolean enable) {
        callTransModel.setEnablePlayTrans(enable);
    }

    public void setEnableRecord(boolean enableRecord) {
        callTransModel.setEnableRecord(enableRecord);
    }

    /**
     * Merges one streamed piece into the item for pid. The call is dropped when pid is empty, role
     * is null, or both texts are empty while dataState is not 3. dataState 2 appends src to the
     * item's source, and tranState 2 appends trans to its translation. Both can happen in one
     * call, and other state values leave the map unchanged. Example: pieces "Hel" then "lo" for
     * pid p1 with dataState 2 give a single item whose source is "Hello".
     */
    private void addNewMsg(String pid, String src, String srcLang, String trans, String transLang, Role role
            , int dataState, int tranState) {
        if (TextUtils.isEmpty(pid) || role == null
                || TextUtils.isEmpty(src) && TextUtils.isEmpty(trans) && dataState != 3) {
            return;
        }

        LogUtil.debug(TAG, "addNewMsg: " + pid + " " + src + " " + srcLang + " " + trans
                + " " + transLang + " " + role + " " + dataState + " " + tranState);

        if (dataState == 2) {
            ChatListItem listItem2 = chatListItemMap.get(pid);
            if (listItem2 != null) {
                listItem2.setSrc(listItem2.getSrc() + src);
            } else {
                listItem2 = new ChatListItem(pid, src, srcLang, "",
                        transLang, role, System.currentTimeMillis());
            }

            chatListItemMap.put(pid, listItem2);

            // A fresh copy is posted each time, so observers never hold the live map values.
            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
        if (tranState == 2) {
            ChatListItem item = chatListItemMap.get(pid);
            if (item != null) {
                item.setTrans(item.getTrans() + trans);
            } else {
                // Only the first translation piece of a new item loses its leading punctuation and
                // spaces; later pieces are appended as they come.
                String strTrim = StringUtil.removeLeadingPunctuationAndSpaces(trans);
                item = new ChatListItem(pid, "", srcLang,
                        strTrim, transLang, role, System.currentTimeMillis());
            }
            chatListItemMap.put(pid, item);

            chatListLiveData.postValue(new ArrayList<>(chatListItemMap.values()));
        }
    }

    /**
     * A null or empty name is replaced by the current time formatted by DateUtil. The record is
     * written only after the model hands back the audio file path, so result is called
     * asynchronously.
     */
    public void saveData(String recordName, IDataCallback<Long> result) {
        if (StringUtil.isNullOrEmpty(recordName))
            recordName = DateUtil.convertAbsoluteTime(System.currentTimeMillis());

        String finalRecordName = recordName;
        callTransModel.getAudioFile(filePath -> saveRecord(finalRecordName, filePath, result));
    }

    private void saveRecord(String recordName, String filePath, IDataCallback<Long> result) {
        CallTransInfoEntity callTransInfoEntity = new CallTransInfoEntity();
        callTransInfoEntity.setTitle(recordName);
        callTransInfoEntity.setAddTime(System.currentTimeMillis());
        callTransInfoEntity.setDuration(callTransModel.getLastRecordDuration());
        callTransInfoEntity.setFilePath(filePath);
        callTransInfoEntity.setLangOur(langOur);
        callTransInfoEntity.setLangOther(langOther);

        Collection<ChatListItem> chatListItemCollection;
        // The values are copied under the map's lock, and that one copy feeds both the JSON and
        // the plain text.
        synchronized (chatListItemMap) {
            chatListItemCollection = new ArrayList<>(chatListItemMap.values());
        }
        String json = GsonUtil.toJson(chatListItemCollection, new TypeToken<List<ChatListItem>>() {
        }.getType());
        callTransInfoEntity.setListData(json);

        // Each item becomes one line: role A contributes its source text and any other role its
        // translation. For example, A saying "hi" and B translated as "hola" give "A: hi\nB:
        // hola\n".
        StringBuilder textData = new StringBuilder();
        for (ChatListItem item : chatListItemCollection) {
            if (item.getRole() == Role.A) {
                textData.append("A: ").append(item.getSrc()).append("\n");
            } else {
                textData.append("B: ").append(item.getTrans()).append("\n");
            }
        }
        callTransInfoEntity.setTextData(textData.toString());

        DatabaseManager.getInstance().addCallTransInfo(callTransInfoEntity, result::onResult);
    }

    /**
     * True when no item has been collected since the last start, because the map is cleared only
     * in startCallTrans.
     */
    public boolean isRecordTooShort() {
        return chatListItemMap.isEmpty();
    }

    public boolean isCalling() {
        return callTransModel.isCalling();
    }

    public interface IDataCallback<T> {
        void onResult(T data);
    }
}
