/*
 * Builds a confirm dialog from values set through its setters before it is shown. onCreateView
 * reads them once into the layout, so later setter calls don't change a dialog already on screen.
 * The right button runs rightListener, if one is set, and then dismisses. The left button only
 * dismisses, and it disappears together with the divider next to it when showCancelButton is
 * false. onStart sizes the window to 85% of the screen width over a transparent background.
 */
package com.quavidex.desheng.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quavidex.desheng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Title, message and two buttons; the right one confirms (calls rightListener, then closes), the
 * left one cancels and can be hidden.
 */
public class ConfirmDialog extends DialogFragment {

    private String title;
    /**
     * When false the title view is set to GONE, so it takes no space.
     */
    private boolean titleVisibility = true;
    private String tvMsg;
    /**
     * A Gravity constant applied to the message text; it defaults to centred.
     */
    private int msgGravity = Gravity.CENTER;
    /**
     * For leftStr and rightStr, null keeps the button text the layout already has.
     */
    private String leftStr;
    private String rightStr;
    /**
     * False hides the left button and the vertical divider beside it, leaving only the confirm
     * button.
     */
    private boolean showCancelButton = true;
    /**
     * Runs on the confirm tap, before the dialog closes. When it is null, the tap only closes the
     * dialog.
     */
    private Function0<Unit> rightListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getTitleVisibility() {
        return titleVisibility;
    }

    public void setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public String getTvMsg() {
        return tvMsg;
    }

    public void setTvMsg(String tvMsg) {
        this.tvMsg = tvMsg;
    }

    public int getMsgGravity() {
        return msgGravity;
    }

    public void setMsgGravity(int msgGravity) {
        this.msgGravity = msgGravity;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public Function0<Unit> getRightListener() {
        return rightListener;
    }

    public void setRightListener(Function0<Unit> rightListener) {
        this.rightListener = rightListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All fields are read here once, so set them before the dialog is shown.
        View view = inflater.inflate(R.layout.primary_confirm_dialog_layout, container, false);
        TextView titleText = view.findViewById(R.id.tv_title);
        TextView messageText = view.findViewById(R.id.tv_msg);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        titleText.setText(title);
        titleText.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
        messageText.setText(tvMsg);
        messageText.setGravity(msgGravity);
        if (leftStr != null) {
            tvLeft.setText(leftStr);
        }
        if (rightStr != null) {
            tvRight.setText(rightStr);
        }
        tvLeft.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        // The divider is hidden together with the left button, so no line is left beside the
        // single right button.
        view.findViewById(R.id.view_height_line).setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where dismiss would throw.
        tvLeft.setOnClickListener(v -> dismissAllowingStateLoss());
        tvRight.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.invoke();
            }
            // Closing comes after the callback, so the listener runs while the dialog is still
            // attached.
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 px wide gives a window 918 px wide whose height wraps the
            // content.
            getDialog().getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog(FragmentManager fm) {
        // A fixed tag, so every ConfirmDialog shown is registered under the same name in the
        // fragment manager.
        show(fm, "ConfirmDialog");
    }
}
