/*
 * Shows the running call translation in a window over other apps. onCreate adds the layout to the
 * WindowManager as a full-width overlay at the top that cannot take focus. Only when that succeeds
 * does it register onEvent with EventManager under TAG; onDestroy unregisters it and removes the
 * view if one was added. onEvent passes data events to addData, which keeps one ChatListItem per
 * pid in arrival order and posts a copy of the list to the adapter through the root view. A
 * stopped state ends the service, and the static isWindowShowing flag lets other code ask whether
 * the overlay is up.
 */
package com.selviro.ai.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.constant.Role;
import com.selviro.ai.constant.State;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.databinding.AiViewFloatCallTransBinding;
import com.selviro.ai.manager.EventManager;
import com.selviro.ai.ui.adapter.CallTransMsgListAdapter;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A window over other apps that shows the running call translation: our side's words and the
 * other side's translation, from the call-translation events (type 201 data, type 200 state).
 * It closes itself when the translation stops, or by its close button.
 */
public class CallTransFloatWindowService extends Service {

    private static final String TAG = "CallTransFloatWindowService";
    private static final int EVENT_STATE = 200;
    private static final int EVENT_RTASR_DATA = 201;

    /**
     * Volatile because isWindowShowing() may read it from any thread. It is set only in onCreate
     * and onDestroy, and it also tells onDestroy whether there is a view to remove.
     */
    private static volatile boolean isWindowShowing;

    private WindowManager windowManager;
    private AiViewFloatCallTransBinding binding;
    private final CallTransMsgListAdapter adapter = new CallTransMsgListAdapter();
    /**
     * Keyed by pid; a LinkedHashMap keeps the order in which each pid first arrived, and that is
     * the display order. addData holds its lock while reading and changing it.
     */
    private final Map<String, ChatListItem> items = new LinkedHashMap<>();

    public static boolean isWindowShowing() {
        return isWindowShowing;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, CallTransFloatWindowService.class));
    }

    /**
     * Stopping the service runs onDestroy, which drops the event listener and the overlay.
     */
    public static void stopService(Context context) {
        context.stopService(new Intent(context, CallTransFloatWindowService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        binding = AiViewFloatCallTransBinding.inflate(LayoutInflater.from(this));
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
        // The close button goes through stopSelf, so all cleanup stays in onDestroy.
        binding.ivClose.setOnClickListener(v -> stopSelf());

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath and lets touches outside the
        // window pass through. TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        try {
            windowManager.addView(binding.getRoot(), params);
            // Set only after addView returns, so onDestroy never removes a view that was not
            // added.
            isWindowShowing = true;
        } catch (RuntimeException e) {
            // No overlay permission: nothing to show.
            LogUtil.error(TAG, "addView failed: " + e.getMessage());
            // Stops before the listener is registered, so onDestroy finds the flag false and has
            // nothing to remove.
            stopSelf();
            return;
        }
        // Registered last, so no event can reach a window that failed to show. TAG is the same key
        // onDestroy unregisters.
        EventManager.getInstance().registerListener(TAG, this::onEvent);
    }

    private void onEvent(EventManager.Event event) {
        Object msg = event.getMsg();
        if (event.getType() == EVENT_STATE && msg instanceof StateInfo
                && ((StateInfo) msg).getState() == State.STOPPED) {
            // Posted instead of called at once, so stopSelf runs on the view's thread after this
            // event has returned.
            binding.getRoot().post(this::stopSelf);
        } else if (event.getType() == EVENT_RTASR_DATA && msg instanceof RTASRData) {
            addData((RTASRData) msg);
        }
    }

    /**
     * Same joining as the call-translation screen: recognised text and translation chunks are
     * appended to the line of their pid.
     */
    private void addData(RTASRData data) {
        // A null tag gives a null role and the chunk is dropped. A tag that is not a Role constant
        // makes valueOf throw IllegalArgumentException.
        Role role = data.getTag() == null ? null : Role.valueOf(data.getTag());
        if (data.getPid() == null || role == null) return;
        synchronized (items) {
            ChatListItem item = items.get(data.getPid());
            if (item == null) {
                // The first chunk of a pid starts a line with empty text, that chunk's languages
                // and role, and the current time.
                item = new ChatListItem(data.getPid(), "", data.getSrcLang(), "", data.getTransLang(), role,
                        System.currentTimeMillis());
                items.put(data.getPid(), item);
            }
            // Only chunks whose state is 2 are appended; any other state leaves the text as it
            // was. For example, src "Hello" plus a state-2 chunk " world" gives "Hello world".
            if (data.getDataState() == 2 && data.getData() != null) item.setSrc(item.getSrc() + data.getData());
            if (data.getTranState() == 2 && data.getTransData() != null) item.setTrans(item.getTrans() + data.getTransData());
            // A snapshot taken under the lock, so the posted runnable sees the list as it was now.
            // The ChatListItem objects inside it are still shared.
            ArrayList<ChatListItem> list = new ArrayList<>(items.values());
            binding.getRoot().post(() -> {
                adapter.submitList(list);
                // Jumps to the last line. The list always holds at least the item just added, so
                // the index is never -1.
                binding.rvContent.scrollToPosition(list.size() - 1);
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no further event can post work for a view that is about to be
        // removed.
        EventManager.getInstance().unregisterListener(TAG);
        if (isWindowShowing) {
            windowManager.removeView(binding.getRoot());
            isWindowShowing = false;
        }
        super.onDestroy();
    }
}
