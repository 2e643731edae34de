/*
 * Keeps a sid-keyed chat transcript in a LinkedHashMap, mirrored to a shared-preferences string by
 * fetchCacheList and saveCacheList. Each prompt goes through ChatGptAzureApi, with an API version
 * argument and a body that carries only the messages. chat assembles a system line, the newest
 * three transcript entries and the question, then enqueues the call. A successful reply's text, or
 * on HTTP or transport failure a localized error string, replaces the entry under the given sid.
 * Only a successful reply fires the end listener, and isChatting tracks the request in flight.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.R;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.util.ContextUtil;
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

public class AIChatModelImplGptAzure implements AIChatModel {

    public static final String TAG = "AIChatModelImplGptAzure";

    /**
     * Insertion order is the transcript order. A put on an existing sid keeps its slot; a remove
     * followed by a put moves the sid to the end.
     */
    private final Map<String, AIChatListItem> aiChatListItemMap = new LinkedHashMap<>();
    private IDataCallback<List<AIChatListItem>> chatListListener;
    private IDataCallback<String> chatEndListener;
    /**
     * True from enqueue until either Retrofit callback runs.
     */
    private boolean isChatting = false;

    @Override
    public void onClean() {
    }

    @Override
    public void fetchCacheList() {
        String chatListCache = SpUtil.getInstance().getString("ai_chat_cache", "");
        // An empty string means no cache; clearCacheList writes exactly that.
        if (TextUtils.isEmpty(chatListCache)) {
            return;
        }
        Type type = new TypeToken<List<AIChatListItem>>() {
        }.getType();
        List<AIChatListItem> list = GsonUtil.fromJson(chatListCache, type);
        // Items are merged by sid, so a cached item overwrites an in-memory one with the same sid
        // but keeps that sid's position.
        for(AIChatListItem caheItem : list){
            aiChatListItemMap.put(caheItem.getSid(), caheItem);
        }
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public void saveCacheList() {
        List<AIChatListItem> list = new ArrayList<>(aiChatListItemMap.values());
        // An empty map writes nothing, leaving any earlier stored cache in place.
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
        // Start index for the newest three entries. For 4 items it is max(0, 1)=1, so indices 1 to
        // 3 are sent; for fewer than 3 items it is 0 and all are sent.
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
        messages.add(userMessage);

        ChatCompletionsAzureRequestBody requestBody = new ChatCompletionsAzureRequestBody();
        // Unlike a body that names a model, this one sets only the messages.
        requestBody.setMessages(messages);

        // Set before the call is enqueued and returned as true at once; the outcome arrives later
        // through the callbacks.
        isChatting = true;

        String apiVersion = "2024-02-15-preview";
        // The API version travels as its own argument of the call, not inside the request body.
        Call<ChatGptCompletionsResponse> chatCompletionsCall = ChatGptAzureApi.create().chatCompletions(apiVersion, requestBody);
        chatCompletionsCall.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(Call<ChatGptCompletionsResponse> call, Response<ChatGptCompletionsResponse> response) {
                // Cleared first, so the early returns for a null body, empty choices or null
                // message still end the busy state; those paths add nothing and notify no one.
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
                        // Removing before addChatMsg makes the reply replace, not extend, the text
                        // under this sid, and moves the entry to the end.
                        aiChatListItemMap.remove(sid);
                        // 1: 机器人回复
                        addChatMsg(sid, 1, content);
                        notifyChatEnded(sid);
                    }
                } else {
                    LogUtil.error(TAG, "response failed");
                    // As with a reply, the placeholder under this sid is replaced, here by the
                    // error text.
                    aiChatListItemMap.remove(sid);
                    addChatMsg(sid, 1, ContextUtil.getAppContext().getString(R.string.generate_error_content));
                }
            }

            @Override
            public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                LogUtil.error(TAG, "chatCompletions onFailure " + t.getMessage());
                isChatting = false;
                // Transport failures get the same treatment as HTTP errors: the sid's entry
                // becomes the error text, and the end listener is not called.
                aiChatListItemMap.remove(sid);
                addChatMsg(sid, 1, ContextUtil.getAppContext().getString(R.string.generate_error_content));
            }
        });
        return true;
    }

    @Override
    public void addChatMsg(String sid, int role, String msg) {
        // Appends to an existing entry and overwrites its role: "Hel" then "lo" gives "Hello". The
        // sid keeps its map position, and listeners receive a fresh list copy.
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
        // Rebuilt from sid, role and text, then flagged, so listeners see a new object in the same
        // slot.
        AIChatListItem newItem = new AIChatListItem(sid, item.getRole(), item.getMsg());
        newItem.setPlaying(isPlaying);
        aiChatListItemMap.put(sid, newItem);
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> listener) {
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
     * Both notify helpers return silently when their listener is unset or the payload is null, or
     * an empty sid.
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

}
