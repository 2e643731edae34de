/*
 * Lists saved recordings from the database and transcribes an audio file through a model chosen by
 * a settings flag. startRAASR records the language, clears any earlier result, starts the model
 * and installs listeners. The result listener keeps only the latest result, and saveData converts
 * that result into a RecordInfoEntity stored through DatabaseManager. fetchAudioRecordList maps
 * entities to list items in the order the database call returns them. deleteRecord looks a record
 * up, removes it and refreshes the list when removal succeeds.
 */
package com.selviro.ai.viewmodel;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RAASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.RAASRModel;
import com.selviro.ai.model.RAASRModelImplIf;
import com.selviro.ai.model.RAASRModelImplIfOversea;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordListViewModel extends ViewModel {
    public static final String TAG = "AudioRecordViewModel";
    public static final long SAVE_ERROR = -1L;
    /**
     * Language passed to the latest startRAASR call, stored with the record that saveData writes.
     */
    private String lastLanguage;
    private MutableLiveData<List<AudioRecordListItem>> audioRecordListLiveData;
    private MutableLiveData<ErrorMsg> errorMsgLiveData;

    private final RAASRModel raasrModel;
    /**
     * Latest transcription result, null from each startRAASR until the model delivers one.
     * saveData does nothing while it is null.
     */
    private RAASRData raasrData;

    public RecordListViewModel() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.isOversea()) {
            raasrModel = new RAASRModelImplIfOversea();
        } else {
            raasrModel = new RAASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        raasrModel.onClean();
    }

    /**
     * No model listener is attached here. Only fetchAudioRecordList fills this LiveData.
     */
    public MutableLiveData<List<AudioRecordListItem>> getAudioRecordListLiveData() {
        if (audioRecordListLiveData == null) {
            audioRecordListLiveData = new MutableLiveData<>();
        }
        return audioRecordListLiveData;
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            raasrModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public void fetchAudioRecordList() {
        // Posted rather than set, so the database callback may run on any thread.
        DatabaseManager.getInstance().getRecordInfoListDesc(recordInfoList -> {
            List<AudioRecordListItem> audioRecordListItemList = new ArrayList<>();
            for (RecordInfoEntity recordInfoEntity : recordInfoList) {
                AudioRecordListItem item = new AudioRecordListItem();
                item.setId(recordInfoEntity.getId());
                item.setAddTime(recordInfoEntity.getAddTime());
                item.setDuration(recordInfoEntity.getDuration());
                String title = recordInfoEntity.getTitle();
                if (TextUtils.isEmpty(title)) {
                    // An untitled record shows its formatted add time in the list, while the
                    // entity itself keeps the empty title.
                    title = DateUtil.convertAbsoluteTime(item.getAddTime());
                }
                item.setTitle(title);
                audioRecordListItemList.add(item);
            }
            getAudioRecordListLiveData().postValue(audioRecordListItemList);
        });
    }

    public void deleteRecord(long id) {
        DatabaseManager.getInstance().getRecordInfo(id, recordInfoEntity -> {
            if (recordInfoEntity == null) {
                return;
            }
            // Removes by the id of the loaded entity, so an id with no stored record removes
            // nothing.
            long targetId = recordInfoEntity.getId();
            DatabaseManager.getInstance().removeRecordInfo(targetId, result -> {
                LogUtil.debug(TAG, "deleteRecord result " + result);
                if (result) {
                    // The list is queried again only when removal reports success.
                    fetchAudioRecordList();
                }
            });
        });
    }

    public void startRAASR(Uri audioFileUri, String language, RAASRModel.IProgressCallback iProgressCallback) {
        this.lastLanguage = language;
        // Cleared before starting so that saveData cannot store the previous file's transcription.
        this.raasrData = null;
        raasrModel.startRAASR(audioFileUri, language);
        // The lambda parameter shadows the field, so the field is assigned through
        // RecordListViewModel.this.
        raasrModel.setRAASRListener(raasrData -> RecordListViewModel.this.raasrData = raasrData);
        // Passes each progress event straight to the caller's callback.
        raasrModel.setProgressListener(new RAASRModel.IProgressCallback() {
            @Override
            public void onStart() {
                iProgressCallback.onStart();
            }

            @Override
            public void onSuccess() {
                iProgressCallback.onSuccess();
            }

            @Override
            public void onFail(String msg) {
                iProgressCallback.onFail(msg);
            }

            @Override
            public void onEstimatedCost(int estimatedCost) {
                iProgressCallback.onEstimatedCost(estimatedCost);
            }
        });
    }

    /**
     * The default title is applied before the null check. When no result exists, the method
     * returns without calling resultCallback at all.
     */
    public void saveData(String title, IDataCallback<Long> resultCallback) {
        if (StringUtil.isNullOrEmpty(title)) {
            title = DateUtil.convertAbsoluteTime(System.currentTimeMillis());
        }
        if (raasrData == null) {
            return;
        }
        List<RecordPartListItem> recordPartListItemList = new ArrayList<>();
        for (RAASRData.RAASRPartData raasrPartData : raasrData.getPartDataList()) {
            // Each part carries the whole result's order id together with its own start time.
            RecordPartListItem item = new RecordPartListItem(raasrData.getOrderId(), raasrPartData.getData(), raasrPartData.getStartTime());
            recordPartListItemList.add(item);
        }
        RecordInfoEntity recordInfoEntity = new RecordInfoEntity();
        recordInfoEntity.setTitle(title);
        recordInfoEntity.setAddTime(System.currentTimeMillis());
        recordInfoEntity.setDuration(raasrData.getDuration());
        // Parts are stored as one JSON string. The TypeToken keeps the element type for Gson.
        recordInfoEntity.setListData(GsonUtil.toJson(recordPartListItemList, new TypeToken<List<RecordPartListItem>>() {
        }.getType()));
        recordInfoEntity.setTextData(raasrData.getTextData());
        recordInfoEntity.setFilePath(raasrData.getAudioFilePath());
        recordInfoEntity.setLang(lastLanguage);
        // The Long that DatabaseManager reports for the insert is passed unchanged to the caller.
        DatabaseManager.getInstance().addRecordInfo(recordInfoEntity, resultCallback::onResult);
    }

    /**
     * Single-method callback that carries one result of type T.
     */
    public interface IDataCallback<T> {
        void onResult(T t);
    }
}
