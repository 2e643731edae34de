/*
 * Declares a session-keyed chat contract: loading, saving and clearing a cache, sending a prompt
 * per sid, adding messages and registering listeners.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;

import java.util.List;

public interface AIDrawModel {

    void onClean();

    void fetchCacheList();

    void saveCacheList();

    void clearCacheList();

    boolean isChatting();

    boolean chat(String sid, String askMsg);

    void addChatMsg(String sid, int role, String msg);

    AIChatListItem getChatListItem(String sid);

    void setErrorListener(IDataCallback<ErrorMsg> listener);

    void setChatMsgListener(IDataCallback<List<AIChatListItem>> listener);

    /**
     * Single-method callback that delivers a result of type T to a listener.
     */
    interface IDataCallback<T> {
        void onResult(T data);
    }
}
