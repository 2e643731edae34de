/*
 * Drives a streaming text-generation session from the sparkchain LLM library and builds each reply
 * into a sid-keyed transcript. chat passes the prompt to llm.arun with the sid as user context.
 * The library then calls llmCallbacks, whose onLLMResult appends each chunk to that sid's entry
 * through addChatMsg and, on status 2, clears isChatting and fires the end listener. The
 * transcript lives in a LinkedHashMap, cached as a shared-preferences string by fetchCacheList and
 * saveCacheList, and every change pushes a fresh list to the chat-list listener. chat sends only
 * the new prompt, not the map's history.
 */
package com.selviro.ai.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.selviro.ai.R;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AIChatModelImplIf implements AIChatModel {

    public static final String TAG = "AIChatModelImplIf";

    private final Map<String, AIChatListItem> aiChatListItemMap = new LinkedHashMap<>();
    private IDataCallback<List<AIChatListItem>> chatListListener;
    private IDataCallback<String> chatEndListener;
    private boolean isChatting = false;

    // 设置LLM的回调函数
    private final LLMCallbacks llmCallbacks = new LLMCallbacks() {
        // Called once per result chunk. usrContext is the sid that chat passed to arun, so chunks
        // land under the right entry; since addChatMsg appends, chunks "Hel" and "lo" build
        // "Hello".
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            // 处理返回结果
            LogUtil.debug(TAG, "onLLMResult sid:" + llmResult.getSid());
            String content = llmResult.getContent();
            LogUtil.error(TAG, "onLLMResult:" + content);
            int status = llmResult.getStatus();
            String sessionTag = (String) usrContext;
            if (content != null) {
                // 1: 机器人回复
                addChatMsg(sessionTag, 1, content);
            }
            // Status 2 marks the final chunk; only then is the busy flag cleared and the end
            // listener told.
            if (status == 2) {
                // 会话结束 获取token消耗
                LogUtil.error(TAG, "completionTokens:" + llmResult.getCompletionTokens()
                        + "promptTokens:" + llmResult.getPromptTokens()
                        + "totalTokens:" + llmResult.getTotalTokens());

                isChatting = false;
                notifyChatEnded(sessionTag);
            }
        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            LogUtil.debug(TAG, "onLLMEvent\n");
            // 处理事件信息
            Log.w(TAG, "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }

        // The localized error text is appended after any partial reply already under the sid, the
        // busy flag is cleared, and the end listener is not called.
        @Override
        public void onLLMError(LLMError error, Object usrContext) {
            LogUtil.debug(TAG, "onLLMError\n");
            // 提示错误码、错误描述
            LogUtil.debug(TAG, "onLLMError sid:" + error.getSid());
            LogUtil.error(TAG, "errCode:" + error.getErrCode() + "errDesc:" + error.getErrMsg());
            addChatMsg((String) usrContext, 1, ContextUtil.getAppContext().getString(R.string.generate_error_content));
            isChatting = false;
        }
    };

    // 定义大模型配置信息
    private final LLM llm = LLMFactory.textGeneration(LLMConfig.builder()
            .domain("generalv3.5")
            .url("ws(s)://spark-api.xf-yun.com/v3.5/chat"), Memory.windowMemory(5));

    /**
     * Both llmCallbacks and llm are field-initialized before this body runs, so registration sees
     * non-null objects. Registration happens once per instance.
     */
    public AIChatModelImplIf() {
        llm.registerLLMCallbacks(llmCallbacks);
    }

    @Override
    public void onClean() {
        // 需要在适当时机释放资源
        if (llm != null) {
            // Only the llm is stopped; the map, cache and listeners stay as they are.
            llm.stop();
        }
    }

    @Override
    public void fetchCacheList() {
        String chatListCache = SpUtil.getInstance().getString("ai_chat_cache", "");
        if (TextUtils.isEmpty(chatListCache)) {
            return;
        }
        Type type = new TypeToken<List<AIChatListItem>>() {
        }.getType();
        List<AIChatListItem> list = GsonUtil.fromJson(chatListCache, type);
        // Merges by sid: a cached item overwrites an in-memory one with the same sid without
        // moving it.
        for(AIChatListItem caheItem : list){
            aiChatListItemMap.put(caheItem.getSid(), caheItem);
        }
        notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
    }

    @Override
    public void saveCacheList() {
        List<AIChatListItem> list = new ArrayList<>(aiChatListItemMap.values());
        // An empty map writes nothing, so an earlier stored cache survives.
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
        if (llm != null) {
            // The llm's history is cleared together with the map and the stored cache.
            llm.clearHistory();
        }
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
        // Set before arun so callbacks arriving during or just after it see the busy state; reset
        // below if arun returns nonzero.
        isChatting = true;
        String address = SettingsManager.getInstance().getSimpleLocation().getAddressStr();
        String location = " 当前位置：" + address;
        // isNeedAddLocation returns false for every input, so content is always askMsg unchanged.
        String content = isNeedAddLocation(askMsg) ? askMsg + location : askMsg;
        // The sid becomes the usrContext seen by every callback. A nonzero return makes chat reset
        // the flag and return false.
        int ret = llm.arun(content, sid);
        if(ret!=0){
            LogUtil.error(TAG, "chat failed: " + ret);
            isChatting = false;
            return false;
        }
        return true;
    }

    @Override
    public void addChatMsg(String sid, int role, String msg) {
        // Appends to the sid's existing text and overwrites its role, keeping the entry's map
        // position; this is how streamed chunks accumulate.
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
        // Rebuilt from sid, role and text before the flag is set, so listeners get a new object in
        // the same slot.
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
     * The notify helpers return silently when their listener is unset or the payload is null, or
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

    /**
     * Ignores askMsg and returns false.
     */
    private boolean isNeedAddLocation(String askMsg) {
        return false;
    }

}
