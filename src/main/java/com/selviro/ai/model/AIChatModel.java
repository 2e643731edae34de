/*
 * Defines a text chat model that sends content with a service code and reports whether a reply is
 * pending. It keeps a cached chat list with per-item play state and delivers results through the
 * single-method IDataCallback.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;

import java.util.List;

public interface AIChatModel {
    boolean chat(String content, String currentSvcCode);
    boolean isChatting();
    void onClean();

    interface IDataCallback<T> {
        void onResult(T result);
    }

    void setChatMsgListener(IDataCallback<List<AIChatListItem>> chatMsgListener);
    void addChatMsg(String tag, int role, String preText);
    void setChatEndListener(IDataCallback<String> stringIDataCallback);
    void setChatListItemPlayState(String tag, boolean isPlay);
    void saveCacheList();
    void fetchCacheList();
    void clearCacheList();
    void setErrorListener(IDataCallback<ErrorMsg> errorListener);
    AIChatListItem getChatListItem(String tag);
}
