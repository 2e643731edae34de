/*
 * Shows message in a small box over an undimmed screen. Each onStart posts a main-thread timer
 * that, after timeMs, dismisses the dialog and then calls timeOverListener. onDestroyView removes
 * the pending timer, so a dialog closed before the delay ends never runs the listener.
 */
package com.quavidex.desheng.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quavidex.desheng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A short message in a toast-like box that closes itself after timeMs and then calls the
 * time-over listener.
 */
public class ToastDialog extends DialogFragment {

    /**
     * Bound to the main looper, so onTimeOver runs on the UI thread where dismissing is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as a single instance, so removeCallbacks matches exactly the object that was posted.
     */
    private final Runnable timeOver = this::onTimeOver;
    private String message;
    /**
     * Delay in milliseconds before the box closes. It is read at each onStart, so set it before
     * showing.
     */
    private long timeMs = 1500;
    private Function0<Unit> timeOverListener;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public void setTimeOverListener(Function0<Unit> timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toast_dialog, container, false);
        TextView messageText = view.findViewById(R.id.tv_msg);
        messageText.setText(message);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // No dimming, so the screen behind stays as it was, like a toast.
            getDialog().getWindow().setDimAmount(0f);
        }
        // Removing first keeps only one timer pending. If onStart runs again, for example when the
        // app returns to the foreground, the countdown restarts from timeMs instead of a second
        // one being queued.
        handler.removeCallbacks(timeOver);
        handler.postDelayed(timeOver, timeMs);
    }

    @Override
    public void onDestroyView() {
        // Stops a queued close from running after the dialog's view is already gone.
        handler.removeCallbacks(timeOver);
        super.onDestroyView();
    }

    private void onTimeOver() {
        // Dismisses first, so the listener runs with the box already on its way out.
        dismissAllowingStateLoss();
        if (timeOverListener != null) {
            timeOverListener.invoke();
        }
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "ToastDialog");
    }
}
