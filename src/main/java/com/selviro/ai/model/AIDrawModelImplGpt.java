/*
 * Keeps draw entries in a map keyed by session id. For a prompt it asks ChatGptAzureApi for an
 * image, downloads the first returned URL to a file and stores that file's path on the entry for
 * the same id. The map is saved as one JSON string in shared preferences under "ai_draw_cache".
 * Each change is pushed to the single list listener as a new copy of the values. isChatting is set
 * when a request starts and cleared on each terminal path of the request and download callbacks.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.request.ImageGenerationAzureRequestBody;
import com.selviro.ai.data.response.GptDrawResponse;
import com.selviro.ai.util.DownloadUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AIDrawModelImplGpt implements AIDrawModel {
	public static final String TAG = "AIDrawModelImplGpt";

	/**
	 * Insertion-ordered, so the listener sees entries in the order each sid was first added;
	 * putting an existing sid again keeps its position.
	 */
	private final Map<String, AIChatListItem> aiChatListItemMap = new LinkedHashMap<>();
	private IDataCallback<List<AIChatListItem>> chatListListener;
	/**
	 * Not checked by chat in this class; it is only reported through isChatting().
	 */
	private boolean isChatting = false;


	@Override
	public void onClean() {

	}

	@Override
	public void fetchCacheList() {
		String cacheStr = SpUtil.getInstance().getString("ai_draw_cache", "");
		if (TextUtils.isEmpty(cacheStr)) {
			return;
		}
		Type type = new TypeToken<List<AIChatListItem>>() {}.getType();
		List<AIChatListItem> dataList = GsonUtil.fromJson(cacheStr, type);
		// A duplicate sid in the cached list overwrites the earlier value but keeps the earlier
		// position, e.g. cached entries a, b, a load as a (second value) then b.
		for (AIChatListItem aiChatListItem : dataList) {
			aiChatListItemMap.put(aiChatListItem.getSid(), aiChatListItem);
		}
		notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
	}

	@Override
	public void saveCacheList() {
		List<AIChatListItem> dataList = new ArrayList<>(aiChatListItemMap.values());
		// An empty map writes nothing, so whatever string was stored before stays; only
		// clearCacheList empties the stored cache.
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
	}

	@Override
	public boolean isChatting() {
		return isChatting;
	}

	@Override
	public synchronized boolean chat(String sid, String text) {
		// Set without checking whether an earlier request is still running.
		isChatting = true;
		ImageGenerationAzureRequestBody ai = new ImageGenerationAzureRequestBody();
		ai.setPrompt(text);

		// The request is asynchronous: chat returns true at once, and the image only reaches
		// callers later through the list listener.
		Call<GptDrawResponse> call = ChatGptAzureApi.create().imageGeneration("2024-04-01-preview", ai);

		call.enqueue(new Callback<GptDrawResponse>() {
			@Override
			public void onResponse(Call<GptDrawResponse> call, Response<GptDrawResponse> response) {
				if (!response.isSuccessful()) {
					isChatting = false;
					return;
				}
				GptDrawResponse body = response.body();
				if (body == null) {
					isChatting = false;
					return;
				}
				List<GptDrawResponse.DataBean> data = body.getData();
				if (data == null || data.isEmpty()) {
					isChatting = false;
					return;
				}
				// Only the first image in the response is used; any others are ignored.
				String url = data.get(0).getUrl();
				if (TextUtils.isEmpty(url)) {
					isChatting = false;
					return;
				}
				// The sid and the "/images/ai/" folder are passed to DownloadUtil, which reports
				// progress and the saved file through the listener below.
				DownloadUtil.saveNetworkFile(sid, "/images/ai/", url, new DownloadUtil.DownloadListener() {
					@Override
					public void onStart() {
						LogUtil.info(TAG, "ChatDraw onStart result ");
					}

					@Override
					public void onProgress(int progress) {
						LogUtil.info(TAG, "ChatDraw onProgress result " + progress);
					}

					@Override
					public void onFinish(File file) {
						// A null file clears isChatting and returns without adding an entry.
						if (file == null) {
							isChatting = false;
							return;
						}
						String filePath = file.getAbsolutePath();
						LogUtil.info(TAG, "ChatDraw onFinish result " + filePath);
						// Role 0 with a non-empty path makes the entry type 1, with the prompt as
						// its message and the downloaded file as its path.
						addChatMsg(sid, 0, text, filePath);
						isChatting = false;
					}

					@Override
					public void onFailure() {
						LogUtil.error(TAG, "ChatDraw onFailure result ");
						isChatting = false;
					}
				});
			}

			@Override
			public void onFailure(Call<GptDrawResponse> call, Throwable t) {
				LogUtil.error(TAG, "Chat onFailure result " + t.getMessage());
				isChatting = false;
			}
		});
		return true;
	}

	@Override
	public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {

	}

	@Override
	public void addChatMsg(String sid, int role, String text) {
		addChatMsg(sid, role, text, "");
	}

	/**
	 * An existing entry for sid is reused, so its role stays as first created and only type,
	 * message and path change; with an empty imgPath the type becomes 0 and any earlier file path
	 * is left in place.
	 */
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
		// The listener gets a copy, so later changes to the map do not change the list it holds.
		notifyChatList(new ArrayList<>(aiChatListItemMap.values()));
	}

	@Override
	public AIChatListItem getChatListItem(String sid) {
		// A null or empty sid returns null without looking up the map.
		if (TextUtils.isEmpty(sid)) {
			return null;
		}
		return aiChatListItemMap.get(sid);
	}

	@Override
	public void setChatMsgListener(IDataCallback<List<AIChatListItem>> chatMsgListener) {
		this.chatListListener = chatMsgListener;
	}

	/**
	 * Nothing is sent while no listener is set, so changes made before setChatMsgListener are seen
	 * only at the next notify.
	 */
	private void notifyChatList(List<AIChatListItem> dataList) {
		if(dataList == null) {
			return;
		}
		if (chatListListener == null) {
			return;
		}
		chatListListener.onResult(dataList);
	}
}
