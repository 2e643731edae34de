/*
 * Keeps a chat transcript in memory, keyed by session id, and sends each prompt to a
 * chat-completions HTTP API through Retrofit. A LinkedHashMap holds one AIChatListItem per sid in
 * transcript order. fetchCacheList and saveCacheList move that map to and from a
 * shared-preferences string, and every change pushes a fresh list copy to the chat-list listener.
 * chat builds the request from a system line, the newest three map entries and the new question,
 * then enqueues it. The reply replaces the entry under the given sid and fires the end listener,
 * while HTTP or transport failures go to the error listener.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.api.ChatGptApi;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.request.ChatCompletionsRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AIChatModelImplGpt implements AIChatModel {

    public static final String TAG = "AIChatModelImplGpt";

    /**
     * Insertion order is the transcript order. A put on an existing sid keeps its slot, while a
     * remove followed by a put moves the sid to the end.
     */
    private final Map<String, AIChatListItem> aiChatListItemMap = new LinkedHashMap<>();
    private IDataCallback<List<AIChatListItem>> chatListListener;
    private IDataCallback<ErrorMsg> errorListener;
    private IDataCallback<String> chatEndListener;
    /**
     * Set true when a request is enqueued and back to false in either Retrofit callback, so it
     * reads true only while a reply is pending.
     */
    private boolean isChatting = false;

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> listener) {
        errorListener = listener;
    }

    @Override
    public void onClean() {
    }

    @Override
    public void fetchCacheList() {
        // An empty string means no cache, which is also what clearCacheList writes.
        String chatListCache = SpUtil.getInstance().getString("ai_chat_cache", "");
        if (TextUtils.isEmpty(chatListCache)) {
            return;
        }
        Type type = new TypeToken<List<AIChatListItem>>() {
        }.getType();
        List<AIChatListItem> list = GsonUtil.fromJson(chatListCache, type);
        // Cached items are merged by sid, so a cached item replaces an in-memory one with the same
        // sid without moving that sid's position.
        for(AIChatListItem caheItem : list){
            aiChatListItemMap.put(caheItem.getSid(), caheItem);
        }
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public void saveCacheList() {
        List<AIChatListItem> list = new ArrayList<>(aiChatListItemMap.values());
        // With an empty map nothing is written, so an earlier stored cache stays until
        // clearCacheList overwrites it.
        if (list.isEmpty()) {
            return;
        }
        Type type = new TypeToken<List<AIChatListItem>>() {
        }.getType();
        String chatListCache = GsonUtil.toJson(list, type);
        SpUtil.getInstance().putString("ai_chat_cache", chatListCache);
    }

    @Override
    public void clearCacheList() {
        aiChatListItemMap.clear();
        SpUtil.getInstance().putString("ai_chat_cache", "");
        notifyChatList(new ArrayList<>());
    }

    @Override
    public boolean isChatting() {
        return isChatting;
    }

    @Override
    public synchronized boolean chat(String sid, String askMsg) {
        List<ChatGptMessages> messages = new ArrayList<>();
        String chatGptAssistantContent = "You are a assistant.";
        ChatGptMessages systemMessage = new ChatGptMessages("system", chatGptAssistantContent);
        ChatGptMessages userMessage = new ChatGptMessages("user", askMsg);

        messages.add(systemMessage);
        List<AIChatListItem> chatListItemList = new ArrayList<>(aiChatListItemMap.values());
        int historyChatDataSize = chatListItemList.size();

        // 携带最新3条记录
        int handleNum = 3;
        // Start index for the newest three entries. With 5 items it is max(0, 5-3)=2, taking
        // indices 2 to 4; with 2 items it is max(0, -1)=0, taking both.
        historyChatDataSize = Math.max(0, historyChatDataSize - handleNum);
        for (int i = historyChatDataSize; i < chatListItemList.size(); i++) {
            AIChatListItem item = chatListItemList.get(i);
            // 0: 用户消息
            if (item.getRole() == 0) {
                messages.add(new ChatGptMessages("user", item.getMsg()));
            } else {
                messages.add(new ChatGptMessages("assistant", item.getMsg()));
            }
        }
        // The new question goes last, after the system line and history, so the request reads
        // oldest to newest.
        messages.add(userMessage);

        ChatCompletionsRequestBody requestBody = new ChatCompletionsRequestBody();
        requestBody.setModel("gpt-4o-mini");
        requestBody.setStream(false);
        requestBody.setMessages(messages);

        // Marked before enqueue, so isChatting already reads true while the call is in flight; the
        // method returns true whatever later happens to the request.
        isChatting = true;

        Call<ChatGptCompletionsResponse> chatCompletionsCall = ChatGptApi.create().chatCompletions(requestBody);
        chatCompletionsCall.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(Call<ChatGptCompletionsResponse> call, Response<ChatGptCompletionsResponse> response) {
                // Cleared before the early returns below. A null body, empty choices or null
                // message still end the busy state, but in those cases no entry is added and no
                // listener is told.
                isChatting = false;
                if (response.isSuccessful()) {
                    ChatGptCompletionsResponse responseBody = response.body();
                    LogUtil.debug(TAG, "ChatGptCompletionsResponse " + responseBody);
                    if (responseBody == null) {
                        return;
                    }
                    List<ChatGptCompletionsResponse.Choices> choices = responseBody.getChoices();
                    if(choices==null||choices.isEmpty()){
                        return;
                    }
                    ChatGptMessages messagesData = choices.get(0).getMessage();
                    if(messagesData==null){
                        return;
                    }
                    String content = messagesData.getContent();
                    LogUtil.debug(TAG, "content " + content);
                    if (content != null) {
                        // Removing first stops addChatMsg from appending the reply to whatever
                        // text was under this sid, and moves the entry to the end of the map.
                        aiChatListItemMap.remove(sid);
                        // 1: 机器人回复
                        addChatMsg(sid, 1, content);
                        notifyChatEnded(sid);
                    }
                } else {
                    LogUtil.error(TAG, "response failed");
                    // The HTTP status code is passed on; onFailure uses 0 because there is no
                    // response.
                    notifyError(new ErrorMsg(TAG, response.code(), "response failed"));
                }
            }

            @Override
            public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                LogUtil.error(TAG, "chatCompletions onFailure " + t.getMessage());
                isChatting = false;
                notifyError(new ErrorMsg(TAG, 0, "chatCompletions onFailure " + t.getMessage()));
            }
        });
        return true;
    }

    @Override
    public void addChatMsg(String sid, int role, String msg) {
        // Text is appended to any existing entry for the sid, and the role is overwritten:
        // existing "Hel" plus "lo" stores "Hello". Because a put on an existing key keeps its
        // order, repeated calls grow one entry in place.
        AIChatListItem item = aiChatListItemMap.get(sid);
        String newMsg = item != null ? item.getMsg() + msg : msg;
        AIChatListItem newItem = new AIChatListItem(sid, role, newMsg);
        aiChatListItemMap.put(sid, newItem);
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public AIChatListItem getChatListItem(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        return aiChatListItemMap.get(sid);
    }

    @Override
    public void setChatListItemPlayState(String sid, boolean isPlaying) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        AIChatListItem item = aiChatListItemMap.get(sid);
        if (item == null) {
            return;
        }
        // The entry is rebuilt from sid, role and text before the flag is set, so listeners get a
        // new object. The sid keeps its place in the map.
        AIChatListItem newItem = new AIChatListItem(sid, item.getRole(), item.getMsg());
        newItem.setPlaying(isPlaying);
        aiChatListItemMap.put(sid, newItem);
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public void setChatMsgListener(IDataCallback<List<AIChatListItem>> listener) {
        chatListListener = listener;
    }

    @Override
    public void setChatEndListener(IDataCallback<String> listener) {
        chatEndListener = listener;
    }

    /**
     * Each notify helper drops the event silently when its listener is unset or its payload is
     * null, or empty for sids.
     */
    private void notifyChatList(List<AIChatListItem> list) {
        if (list == null) {
            return;
        }
        if (chatListListener == null) {
            return;
        }
        chatListListener.onResult(list);
    }

    private void notifyChatEnded(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        if (chatEndListener == null) {
            return;
        }
        chatEndListener.onResult(sid);
    }

    private void notifyError(ErrorMsg errorMsg) {
        if (errorListener == null) {
            return;
        }
        if (errorMsg == null) {
            return;
        }
        errorListener.onResult(errorMsg);
    }

}
