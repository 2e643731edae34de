/*
 * Bottom-anchored dialog that shows one device's name, MAC text and image, and reports close and
 * connect taps to a callback. A main-thread handler dismisses it after dismissTime milliseconds
 * (15000 by default) and then reports overTime. onDismiss cancels that pending task so it cannot
 * fire after the dialog is gone. The info, callback and dismiss time are read when the view is
 * created, so they must be set before that. setButtonText works only after that point, because the
 * button exists only once the layout is inflated.
 */
package com.quavidex.desheng.main.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavidex.desheng.R;
import com.quavidex.desheng.dev.bean.DevicePopInfo;

public class DeviceDialogFragment extends DialogFragment {

    private OnDialogClick onDialogClick;
    private Handler handler;
    private final DismissTask dismissTask = new DismissTask();
    /**
     * Milliseconds until the dialog closes itself; 0 turns the timer off.
     */
    private long dismissTime = 15000;
    private DevicePopInfo devicePopInfo;
    private TextView btnConnect;

    public void setDevicePopInfo(DevicePopInfo devicePopInfo) {
        this.devicePopInfo = devicePopInfo;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_bluetooth_device, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        handler = new Handler(Looper.getMainLooper());
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        ImageView ivDevice = inflate.findViewById(R.id.iv_device);
        TextView tvDeviceName = inflate.findViewById(R.id.tv_device_name);
        TextView tvDeviceMac = inflate.findViewById(R.id.tv_device_mac);
        btnConnect = inflate.findViewById(R.id.btn_connect);

        // The dialog is dismissed before the callback runs, and onDismiss removes the timer, so
        // overTime does not follow a cancel.
        ivClose.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onCancel(devicePopInfo);
            }
        });

        // Connect does not close the dialog; the callback decides, and the timer keeps running
        // meanwhile.
        btnConnect.setOnClickListener(v -> {
            if (onDialogClick != null) {
                onDialogClick.onConfirm(devicePopInfo);
            }
        });

        if (dismissTime != 0) {
            // Removing the task first keeps at most one pending task if the view is created again.
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, dismissTime);
        }

        // Without info, the views keep whatever their layout defines.
        if (devicePopInfo != null) {
            tvDeviceName.setText(devicePopInfo.getDeviceName());
            tvDeviceMac.setText(devicePopInfo.getDeviceMac());
            ivDevice.setImageResource(devicePopInfo.getProductImg());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The transparent background lets the layout's own shape show; full width and bottom
        // gravity pin the dialog to the bottom edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置dialog的阴影大小
        getDialog().getWindow().setDimAmount(0.4f);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the auto-dismiss so overTime is not reported after the dialog has already closed.
        handler.removeCallbacks(dismissTask);
    }

    /**
     * 设置dialog存在时间
     *
     * @param dismissTime
     */
    public void setDismissTime(long dismissTime) {
        // This value is read only in initView, so changing it after the view exists does not
        // reschedule the timer.
        this.dismissTime = dismissTime;
    }

    /**
     * 设置绑定按钮显示内容
     *
     * @param title
     */
    public void setButtonText(String title) {

        if (TextUtils.isEmpty(title)) {
            return;
        }

        // Before onCreateView the button is null, and the text is silently dropped.
        if (btnConnect != null) {
            btnConnect.setText(title);
        }
    }


    private class DismissTask implements Runnable {

        @Override
        public void run() {
            try {
                // dismiss can throw IllegalStateException, for example when the fragment is no
                // longer tied to a fragment manager; catching it still lets overTime be reported.
                dismiss();
            } catch (IllegalStateException e) {

            }

            if (onDialogClick != null) {
                onDialogClick.overTime(devicePopInfo);
            }
        }
    }

    public interface OnDialogClick {

        void onCancel(DevicePopInfo popInfo);

        void onConfirm(DevicePopInfo popInfo);

        void overTime(DevicePopInfo popInfo);
    }
}
