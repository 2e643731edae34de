/*
 * Declares the contract for a voice AI call: start and stop it, mute or unmute recording, save the
 * chat list, release resources, and register one callback each for errors, mute state, call state
 * and the chat message list.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.StateInfo;

import java.util.List;

public interface AIChatCallModel {

    public interface IDataCallback<T> {
        void onResult(T data);
    }

    public void onClean();


    public void setErrorListener(IDataCallback<ErrorMsg> listener);

    public void startAICall();

    public void stopAICall();

    public void mute();

    public void unMute();

    public void  setMuteStateListener(IDataCallback<Boolean> listener);
    public void  setStateListener(IDataCallback<StateInfo> listener);


    public void  setChatMsgListener(IDataCallback<List<AIChatListItem>> listener);

    public void  saveAICallList();

}
