/*
 * Shows a title and a message in the shared common dialog layout, with its cancel and confirm
 * buttons and a divider hidden. The dialog has no button of its own to close it, so the code that
 * shows it must dismiss it. Both texts are read only when the view is created, so set them before
 * showing.
 */
package com.quavidex.desheng.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavidex.desheng.R;

/**
 * A title and a message with no buttons (e.g. why a permission is asked for while the system
 * prompt is up); its owner dismisses it.
 */
public class MsgDialogFragment extends DialogFragment {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the common dialog layout, so the layout's button and divider ids have to stay
        // present for the hiding below.
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        // Hiding both buttons and view_line2 leaves a dialog with no tap target of its own.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        view.findViewById(R.id.view_line2).setVisibility(View.GONE);
        return view;
    }
}
