/*
 * Drives a live speech-recognition recording and turns its results into a saved record. The
 * constructor picks one of two RTASRModel implementations by the oversea setting. Each LiveData
 * getter registers its model listener on first call, so results arrive only for getters already
 * called. Final results build two lists: raw results for the full text, and cleaned, timestamped
 * segments for display. saveData gets the audio file, writes an entity with both lists and the
 * language from startRecord, then clears them.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordViewModel extends ViewModel {
    private final RTASRModel model;
    /**
     * Language given to the latest startRecord, stored with the saved record.
     */
    private String lastLanguage;
    private MutableLiveData<List<RecordPartListItem>> recordPartListLiveData;
    /**
     * Cleaned segments shown to the user. Each post sends a copy, so later adds or the clear in
     * saveRecord do not change a list already delivered.
     */
    private final List<RecordPartListItem> recordPartList = new ArrayList<>();
    private MutableLiveData<ErrorMsg> errorMsgLiveData;
    private MutableLiveData<Double> dbValueLiveData;
    private MutableLiveData<Long> recordDurationLiveData;
    /**
     * Every final result, including ones whose text cleans to empty; concatenated into the
     * record's text data on save.
     */
    private final List<RTASRData> rtasrDataList = new ArrayList<>();
    public static final String TAG = "RecordViewModel";
    public static final long SAVE_ERROR = -1;

    public RecordViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            model = new RTASRModelImplIfOversea();
        } else {
            model = new RTASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

    public MutableLiveData<List<RecordPartListItem>> getRecordPartListLiveData() {
        if (recordPartListLiveData == null) {
            recordPartListLiveData = new MutableLiveData<>();
            // The listener is set only when this LiveData is created. Results that arrive before
            // the first call are not handled here.
            model.setRTASRListener(new RTASRModel.IDataCallback<RTASRData>() {
                @Override
                public void onResult(RTASRData result) {
                    dealRTASRData(result);
                }
            });
        }
        return recordPartListLiveData;
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            model.setErrorListener(errorMsg -> errorMsgLiveData.postValue(errorMsg));
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            // Inside the lambda the getter returns the instance already created, so no second
            // listener is registered.
            model.setDbChangeListener(db -> getDbValueLiveData().postValue(db));
        }
        return dbValueLiveData;
    }

    public MutableLiveData<Long> getRecordDurationLiveData() {
        if (recordDurationLiveData == null) {
            recordDurationLiveData = new MutableLiveData<>();
            model.setRecordDurationListener(duration -> getRecordDurationLiveData().postValue(duration));
        }
        return recordDurationLiveData;
    }

    public void startRecord(String lang) {
        lastLanguage = lang;
        model.startRTASR("RecordViewModel", lang);
    }

    public void stopRecord() {
        model.stopRTASR();
    }

    public void pauseRecord() {
        model.pauseRecord();
    }

    public void resumeRecord() {
        model.resumeRecord();
    }

    public boolean isRTASRRunning() {
        return model.isRTASRRunning();
    }

    public boolean isPause() {
        return model.isPause();
    }

    private void dealRTASRData(RTASRData result) {
        // State 2 marks a final result; other states are ignored.
        int dateState = result.getDataState();
        // only final recognition results are kept
        if (dateState == 2) {
            rtasrDataList.add(result);
            // The raw result was kept above before cleaning, so an entry that cleans to empty
            // still counts toward the text data but adds no segment.
            String data = StringUtil.removeLeadingPunctuationAndSpaces(result.getData());
            if (StringUtil.isNullOrEmpty(data)) {
                return;
            }

            // Each segment is stamped with the model's recording duration at the moment it
            // arrives.
            recordPartList.add(new RecordPartListItem(result.getSid(), data, model.getRecordDuration()));
            getRecordPartListLiveData().postValue(new ArrayList<>(recordPartList));
        }

    }

    public void saveData(String name, IDataCallback<Long> callback) {
        String newTitle = name;
        // A null or empty name is replaced by the current time as formatted by DateUtil.
        if (StringUtil.isNullOrEmpty(name)) {
            String nowTime = DateUtil.convertAbsoluteTime(System.currentTimeMillis());
            newTitle = nowTime;
        }
        String finalNewTitle = newTitle;
        // Saving waits until the model supplies the audio file path.
        model.getAudioFile(resultPcmPath -> {
            saveRecord(finalNewTitle, resultPcmPath, callback);
        });
    }

    /**
     * The JSON and text are built before the lists are cleared, so the entity holds the data.
     * Clearing also makes isRecordTooShort true again and posts an empty list to observers.
     */
    private void saveRecord(String newTitle, String filePath, IDataCallback<Long> callback) {
        RecordInfoEntity info = new RecordInfoEntity();
        info.setTitle(newTitle);
        info.setAddTime(System.currentTimeMillis());
        long recordDuration = model.getRecordDuration();
        info.setDuration(recordDuration);
        info.setFilePath(filePath);
        String listData = GsonUtil.toJson(recordPartList, new TypeToken<List<RecordPartListItem>>() {
        }.getType());
        info.setListData(listData);
        StringBuilder textData = new StringBuilder();
        for (RTASRData data : rtasrDataList) {
            textData.append(data.getData());
        }
        info.setTextData(textData.toString());
        info.setLang(lastLanguage);
        // The callback receives the value addRecordInfo returns; the lists are cleared without
        // waiting for it.
        DatabaseManager.getInstance().addRecordInfo(info, aLong -> callback.onResult(aLong));
        recordPartList.clear();
        rtasrDataList.clear();
        getRecordPartListLiveData().postValue(new ArrayList<>(recordPartList));

    }

    public interface IDataCallback<T> {
        void onResult(T data);
    }

    /**
     * True when no final result produced a non-empty cleaned segment since the last save.
     */
    public boolean isRecordTooShort() {
        return recordPartList.isEmpty();

    }
}
