/*
 * Copies a DeviceListItem's name and MAC into two text views of the device item. Changes are
 * tracked in a bit mask: setDeviceInfo and invalidateAll set bits under the instance lock and
 * request a rebind. executeBindings later takes and clears the mask and updates both views when
 * any bit is set. Because the mask is always read and written under the same lock, flags set on
 * one thread are seen by the rebind.
 */
package com.selviro.ai.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selviro.ai.BR;

public class AiItemDeviceBindingImpl extends AiItemDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public AiItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the layout's three views into an array whose slots 0, 1 and 2 become clDevice,
        // tvDeviceName and tvMac.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AiItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.clDevice.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvMac.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings write the views even before any device is set, so both
        // start with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a new device or a full invalidate, means the views are out
            // of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the deviceInfo variable is recognised; any other id leaves state unchanged and
        // returns false.
        if (BR.deviceInfo == variableId) {
            setDeviceInfo((com.selviro.ai.data.DeviceListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable com.selviro.ai.data.DeviceListItem DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.deviceInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setDeviceInfo arriving during the update
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceInfoMac = null;
        com.selviro.ai.data.DeviceListItem deviceInfo = mDeviceInfo;
        java.lang.String deviceInfoDeviceName = null;

        // Mask 0x3 covers both bits; e.g. after setDeviceInfo the mask is 0x1, 0x1 & 0x3 = 1, so
        // both texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null device both strings stay null, so the two views are cleared.
                if (deviceInfo != null) {
                    // read deviceInfo.mac
                    deviceInfoMac = deviceInfo.getMac();
                    // read deviceInfo.deviceName
                    deviceInfoDeviceName = deviceInfo.getDeviceName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, deviceInfoDeviceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMac, deviceInfoMac);
        }
    }
    /* flag mapping
        flag 0 (0x1L): deviceInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
