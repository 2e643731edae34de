/*
 * Holds one AI voice call session for the UI and turns the call model's callbacks into LiveData
 * that screens can observe. The constructor picks the model implementation once from the oversea
 * setting, and the start, stop, mute, unmute and save commands pass straight through to it. Each
 * LiveData is created lazily on the first getter call, and that first call is also when the
 * matching listener is registered on the model. onCleared hands cleanup to the model when the
 * ViewModel is discarded.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.constant.State;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.AIChatCallModel;
import com.selviro.ai.model.AIChatCallModelImpl;
import com.selviro.ai.model.AIChatCallModelImplOversea;

import java.util.ArrayList;
import java.util.List;

public class AIChatCallViewModel extends ViewModel {
    private static final String TAG = "AIChatCallViewModel";
    /**
     * Chosen once in the constructor and never replaced, so every listener and command in this
     * class targets the same model instance.
     */
    private final AIChatCallModel aiChatCallModel;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the model release its own resources; the LiveData fields need no cleanup because
        // they are dropped with this ViewModel.
        aiChatCallModel.onClean();
    }

    public AIChatCallViewModel() {
        if (SettingsManager.getInstance().isOversea()) {
            aiChatCallModel = new AIChatCallModelImplOversea();
        } else {
            aiChatCallModel = new AIChatCallModelImpl();
        }
    }

    private MutableLiveData<ErrorMsg> errorMsgLiveData;

    /**
     * The null check means the error listener is registered only on the first call. postValue is
     * used because LiveData allows it from any thread and delivers the value on the main thread.
     */
    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (null == errorMsgLiveData) {
            errorMsgLiveData = new MutableLiveData<>();
            aiChatCallModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    private MutableLiveData<StateInfo> stateInfoLiveData;

    public MutableLiveData<StateInfo> getStateInfoLiveData() {
        if (null == stateInfoLiveData) {
            stateInfoLiveData = new MutableLiveData<>();
            aiChatCallModel.setStateListener(stateData -> {
                stateInfoLiveData.postValue(stateData);
            });
        }
        return stateInfoLiveData;
    }

    private MutableLiveData<List<AIChatListItem>> chatMsgLiveData;

    public MutableLiveData<List<AIChatListItem>> getChatMsgLiveData() {
        if (null == chatMsgLiveData) {
            chatMsgLiveData = new MutableLiveData<>();
            // Each update is copied into a new ArrayList, so observers get a list that later
            // changes to the model's own list cannot alter.
            aiChatCallModel.setChatMsgListener(listItems -> chatMsgLiveData.postValue(new ArrayList<>(listItems)));
        }
        return chatMsgLiveData;
    }

    private MutableLiveData<Boolean> muteStateLiveData;

    public MutableLiveData<Boolean> getMuteStateLiveData() {
        if (null == muteStateLiveData) {
            muteStateLiveData = new MutableLiveData<>();
            aiChatCallModel.setMuteStateListener(muteStateLiveData::postValue);
        }
        return muteStateLiveData;
    }

    public void startAICall() {
        aiChatCallModel.startAICall();
    }

    public void stopAICall() {
        aiChatCallModel.stopAICall();
    }

    public void mute() {
        aiChatCallModel.mute();
    }

    public void unMute() {
        aiChatCallModel.unMute();
    }

    public void saveAICallList() {
        aiChatCallModel.saveAICallList();
    }

    public boolean isAiCallRunning() {
        // Going through the getter creates the LiveData and registers its listener if no one has
        // observed it yet. Because postValue is delivered later on the main thread, getValue can
        // lag behind the newest state. Until a state has been posted, the result is false.
        StateInfo stateInfo = getStateInfoLiveData().getValue();
        return null != stateInfo && stateInfo.getState() == State.RUNNING;
    }

    public boolean isAiCallMuted() {
        // A mute state that was never posted (null) counts as not muted.
        Boolean mute = getMuteStateLiveData().getValue();
        return null != mute && mute;
    }
}
