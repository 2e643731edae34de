/*
 * Lets the user choose one device from a list. The list set before show is copied into the inner
 * DeviceAdapter when the dialog is built. Each row binds its DeviceListItem through data binding
 * and marks a connected device as selected; a tap dismisses and reports the item through
 * onConfirm. Closing the dialog by back press or outside touch reports onCancel instead.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.databinding.AiDialogDeviceSelectBinding;
import com.selviro.ai.databinding.AiItemDeviceBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the connected devices; tapping one hands it back and closes the dialog.
 */
public class DeviceSelectDialogFragment extends DialogFragment {

    /**
     * Never null, because the setter ignores null; an empty list shows no rows.
     */
    private List<DeviceListItem> deviceListItemList = new ArrayList<>();
    private OnDialogClick onDialogClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogDeviceSelectBinding binding = AiDialogDeviceSelectBinding.inflate(requireActivity().getLayoutInflater());
        binding.rvContent.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A copy, so changes to the caller's list after the dialog is built do not reach the rows
        // shown.
        binding.rvContent.setAdapter(new DeviceAdapter(new ArrayList<>(deviceListItemList)));
        Dialog dialog = MsgDialogFragment.createDialog(this, binding.getRoot());
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached only on cancel paths. A row tap uses dismiss, which does not call onCancel, so
        // one close never reports both.
        if (onDialogClick != null) onDialogClick.onCancel();
    }

    public void setDeviceListItemList(List<DeviceListItem> deviceListItemList) {
        // A null list keeps the list that was already set.
        if (deviceListItemList == null) return;
        this.deviceListItemList = deviceListItemList;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm(DeviceListItem deviceListItem);

        void onCancel();
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
        private final List<DeviceListItem> items;

        DeviceAdapter(List<DeviceListItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(AiItemDeviceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DeviceListItem item = items.get(position);
            holder.binding.setDeviceInfo(item);
            // Applies the binding now, so a recycled row shows its new item before it is drawn
            // instead of one frame later.
            holder.binding.executePendingBindings();
            // The selected state marks the connected device in the row's appearance.
            holder.binding.clDevice.setSelected(item.isConnected());
            holder.binding.clDevice.setOnClickListener(v -> {
                // Dismisses before the callback, the same order as the module's other dialogs.
                dismiss();
                if (onDialogClick != null) onDialogClick.onConfirm(item);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final AiItemDeviceBinding binding;

            Holder(AiItemDeviceBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
