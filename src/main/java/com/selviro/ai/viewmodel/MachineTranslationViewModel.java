/*
 * Picks a text translation model from a settings flag and exposes its results and errors as
 * LiveData. Each getter registers its model listener only on the first call, so
 * getTranslateDataLiveData must run before translate for results to reach observers. translate
 * passes the request to the model unchanged.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.MTModel;
import com.selviro.ai.model.MTModelImplIf;
import com.selviro.ai.model.MTModelImplIfOversea;

public class MachineTranslationViewModel extends ViewModel {
    private static final String TAG = "MachineTranslationViewModel";

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the model release its resources once the owner no longer needs this view model.
        mtModel.onClean();
    }

    private final MTModel mtModel;
    private MutableLiveData<TranslateData> translateDataLiveData;
    private MutableLiveData<ErrorMsg> errorMsgLiveData;

    public MachineTranslationViewModel() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.isOversea()) {
            mtModel = new MTModelImplIfOversea();
        } else {
            mtModel = new MTModelImplIf();
        }
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            // postValue lets the model report errors from any thread.
            mtModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<TranslateData> getTranslateDataLiveData() {
        if (translateDataLiveData == null) {
            translateDataLiveData = new MutableLiveData<>();
            // Results are posted, so the model may deliver them off the main thread.
            mtModel.setTranslationResultListener(data -> translateDataLiveData.postValue(data));
        }
        return translateDataLiveData;
    }

    public void translate(String tag, String srcLanguage, String resultLanguage, String content) {
        mtModel.translate(tag, srcLanguage, resultLanguage, content);
    }
}
