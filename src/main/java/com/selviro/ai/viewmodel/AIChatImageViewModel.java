/*
 * Connects an image-generation chat screen to two models: one that turns speech into text (ASR)
 * and one that runs the drawing chat. The constructor picks both implementations together from the
 * oversea setting, so they are always a matched pair. The ASR results and the chat list reach the
 * UI through lazily created LiveData, and the other public methods pass straight through to the
 * drawing model. onCleared cleans up both models.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.AIDrawModel;
import com.selviro.ai.model.AIDrawModelImplGpt;
import com.selviro.ai.model.AIDrawModelImplIf;
import com.selviro.ai.model.ASRModel;
import com.selviro.ai.model.ASRModelImplIf;
import com.selviro.ai.model.ASRModelImplIfOversea;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.MultiLanguageUtil;

import java.util.List;

public class AIChatImageViewModel extends ViewModel {
    private final ASRModel asrModel;
    private final AIDrawModel aiDrawModel ;

    @Override
    protected void onCleared() {
        super.onCleared();
        asrModel.onClean();
        aiDrawModel.onClean();
    }

    /**
     * When isOversea is true the pair is ASRModelImplIfOversea plus AIDrawModelImplGpt; otherwise
     * it is ASRModelImplIf plus AIDrawModelImplIf.
     */
    public AIChatImageViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            asrModel = new ASRModelImplIfOversea();
            aiDrawModel = new AIDrawModelImplGpt();
        } else {
            asrModel = new ASRModelImplIf();
            aiDrawModel = new AIDrawModelImplIf();
        }
    }

    private MutableLiveData<List<AIChatListItem>> aiChatListLiveData;

    /**
     * The listener is registered only when this getter is first called. The model's list is posted
     * as it is, with no copy made.
     */
    public MutableLiveData<List<AIChatListItem>> getAiChatListLiveData() {
        if (aiChatListLiveData == null) {
            aiChatListLiveData = new MutableLiveData<>();
            aiDrawModel.setChatMsgListener(aiChatListItems -> {
                aiChatListLiveData.postValue(aiChatListItems);
            });
        }
        return aiChatListLiveData;
    }

    private MutableLiveData<ASRData> asrDataLiveData;

    public MutableLiveData<ASRData> getAsrDataLiveData() {
        if (null == asrDataLiveData) {
            asrDataLiveData = new MutableLiveData<>();
            // The ASR listener is registered on the first call only, and each result is posted
            // unchanged.
            asrModel.setASRTextListener(res -> asrDataLiveData.postValue(res));
        }
        return asrDataLiveData;
    }

    public void getCacheList() {
        aiDrawModel.fetchCacheList();
    }

    public void savaCacheList() {
        aiDrawModel.saveCacheList();
    }

    public void clearCacheList() {
        aiDrawModel.clearCacheList();
    }

    public void addNewMsg(String msgId, int role, String msg) {
        aiDrawModel.addChatMsg(msgId, role, msg);
    }

    public boolean isChatting() {
        return aiDrawModel.isChatting();
    }

    /**
     * Returns whatever boolean the drawing model returns for this message id and text.
     */
    public boolean chat(String msgId, String txt){
        return aiDrawModel.chat(msgId, txt);
    }

    /**
     * The recognition language comes from the app context's current language: "zh_cn" when it is
     * Chinese, "en_us" in every other case.
     */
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
}
