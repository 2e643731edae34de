/*
 * Generates images from text prompts with the SparkChain image-generation LLM. Each run is
 * asynchronous, and the results are collected in a sid-keyed map that the list listener receives
 * after every change. chat passes the caller's sid to llm.arun as the user context, and the
 * callbacks cast that context back to a String to pick the map entry. Result callbacks save the
 * returned image bytes to a file and record its path, while error callbacks record a text message
 * with the error code. The map is cached as JSON in shared preferences under "ai_draw_cache", the
 * same key the GPT draw model uses.
 */
package com.selviro.ai.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.selviro.ai.R;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.FileUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AIDrawModelImplIf implements AIDrawModel {
	public static final String TAG = "AIDrawModelImplIf";

	private final Map<String, AIChatListItem> aiChatListItemMap = new LinkedHashMap<>();
	private IDataCallback<List<AIChatListItem>> chatListListener;
	private boolean isChatting = false;
	/**
	 * Assigned only in the constructor in this class; the null checks below guard against creation
	 * returning null.
	 */
	private LLM llm;

	public AIDrawModelImplIf() {
		// Images are requested at 1024 by 1024; llmCallbacks is already non-null here because
		// instance field initializers run before the constructor body.
		llm = LLMFactory.imageGeneration(1024, 1024);
		llm.registerLLMCallbacks(llmCallbacks);
	}

	@Override
	public void onClean() {
		if (llm == null) {
			LogUtil.error(TAG, "startChat failed,please setLLMConfig before!");
			return;
		}
		// Stops the engine's current run.
		llm.stop();
	}

	@Override
	public void fetchCacheList() {
		String cacheStr = SpUtil.getInstance().getString("ai_draw_cache", "");
		if (TextUtils.isEmpty(cacheStr)) {
			return;
		}
		Type type = new TypeToken<List<AIChatListItem>>() {}.getType();
		List<AIChatListItem> dataList = GsonUtil.fromJson(cacheStr, type);
		for (AIChatListItem aiChatListItem : dataList) {
			aiChatListItemMap.put(aiChatListItem.getSid(), aiChatListItem);
		}
		notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
	}

	@Override
	public void saveCacheList() {
		List<AIChatListItem> dataList = new ArrayList<>(aiChatListItemMap.values());
		if (dataList.isEmpty()) {
			return;
		}
		Type type = new TypeToken<List<AIChatListItem>>() {}.getType();
		String dataStr = GsonUtil.toJson(dataList, type);
		SpUtil.getInstance().putString("ai_draw_cache", dataStr);
	}

	@Override
	public void clearCacheList() {
		aiChatListItemMap.clear();
		SpUtil.getInstance().putString("ai_draw_cache", "");
		notifyChatList(new ArrayList<>());
		if (llm != null) {
			// Also clears the engine's own stored history, not only the local map and cache.
			llm.clearHistory();
		}
	}

	@Override
	public boolean isChatting() {
		return isChatting;
	}

	@Override
	public synchronized boolean chat(String sid, String text) {
		if (llm == null) {
			LogUtil.error(TAG, "startChat failed,please setLLMConfig before!");
			return false;
		}
		// A second request is refused with false while one is running.
		if (isChatting()) {
			LogUtil.error(TAG, "isChatting");
			return false;
		}
		// A null or empty prompt is rejected before isChatting is set.
		if (text == null || TextUtils.isEmpty(text)) {
			LogUtil.error(TAG, "param");
			return false;
		}
		LogUtil.debug(TAG, "用户输入：" + text);
		isChatting = true;
		// A return of 0 only means the run was accepted; the image arrives later in onLLMResult,
		// with sid handed back as usrCxt.
		int ret = llm.arun(text, sid);
		if (ret != 0) {
			LogUtil.error(TAG, "draw chat failed:\n" + ret);
			isChatting = false;
			return false;
		} else {
			isChatting = true;
		}
		return true;
	}

	@Override
	public void addChatMsg(String sid, int role, String text) {
		addChatMsg(sid, role, text, "");
	}

	private void addChatMsg(String sid, int role, String text, String imgPath) {
		AIChatListItem aiChatListItem = aiChatListItemMap.get(sid);
		if (aiChatListItem == null) {
			aiChatListItem = new AIChatListItem(sid, role, text);
		}
		if (TextUtils.isEmpty(imgPath)) {
			aiChatListItem.setType(0);
			aiChatListItem.setMsg(text);
		} else {
			aiChatListItem.setType(1);
			aiChatListItem.setMsg(text);
			aiChatListItem.setFilePath(imgPath);
		}
		aiChatListItemMap.put(sid, aiChatListItem);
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
	public void setChatMsgListener(IDataCallback<List<AIChatListItem>> chatMsgListener) {
		this.chatListListener = chatMsgListener;
	}

	private void notifyChatList(List<AIChatListItem> dataList) {
		if(dataList == null) {
			return;
		}
		if (chatListListener == null) {
			return;
		}
		chatListListener.onResult(dataList);
	}

	@Override
	public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {

	}

	/**
	 * Each callback receives the sid passed to arun as usrCxt and uses it as the map key.
	 */
	LLMCallbacks llmCallbacks = new LLMCallbacks() {
		@Override
		public void onLLMResult(LLMResult llmResult, Object usrCxt) {
			String sid = llmResult.getSid();
			LogUtil.debug(TAG, "onLLMResult sid:" + sid);
			LogUtil.debug(TAG, "onLLMResult Status:" + llmResult.getStatus());
			byte[] imageBytes = llmResult.getImage();
			int status = llmResult.getStatus();
			// The file is named from the engine's sid in llmResult, while the entry below is keyed
			// by the caller's sid from usrCxt, so the two ids can differ.
			String imgPath = FileUtil.saveBytesToFile(imageBytes, sid, "/images/ai/", ContextUtil.getAppContext());
			// Runs for every result, not only the final one, so each call rewrites the same
			// entry's path and notifies the listener again.
			addChatMsg((String) usrCxt, 1, "", imgPath);
			// Status 2 marks the final result, and only then will chat accept a new prompt.
			if (status == 2) {
				LogUtil.error(TAG, "completionTokens:" + llmResult.getCompletionTokens() + "promptTokens:" + llmResult.getPromptTokens() + "totalTokens:" + llmResult.getTotalTokens());
				isChatting = false;
			}
		}

		@Override
		public void onLLMEvent(LLMEvent llmEvent, Object usrCxt) {
			LogUtil.debug(TAG, "onLLMEvent\n");
			Log.w(TAG, "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
		}

		@Override
		public void onLLMError(LLMError llmError, Object usrCxt) {
			LogUtil.debug(TAG, "onLLMError\n");
			String sid = llmError.getSid();
			LogUtil.debug(TAG, "onLLMError sid:" + sid);
			int errCode = llmError.getErrCode();
			String errDesc = llmError.getErrMsg();
			LogUtil.error(TAG, "errCode:" + errCode + "errDesc:" + errDesc);
			// With no image path the entry becomes type 0, and its message is "code = " plus the
			// error code, a newline, then the generate_error_content string.
			addChatMsg((String) usrCxt, 1, "code = " + errCode + "\n" +
				ContextUtil.getAppContext().getString(R.string.generate_error_content));
			// Clearing the flag lets a new chat start after an error.
			isChatting = false;
		}
	};
}
