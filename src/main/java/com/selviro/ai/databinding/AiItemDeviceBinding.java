/*
 * Declares the data-binding class for the device list item: it holds the item's container, two
 * text views and a bindable DeviceListItem, and the concrete subclass decides how the item reaches
 * the views. Each static factory ends in inflateInternal or the library's bind with this layout
 * id. The overloads without a component pass the default binding component.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selviro.ai.R;
import com.selviro.ai.data.DeviceListItem;

public abstract class AiItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMac;

  /**
   * Last value given to setDeviceInfo; getDeviceInfo returns it unchanged, and it may be null.
   */
  @Bindable
  protected DeviceListItem mDeviceInfo;

  protected AiItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clDevice, TextView tvDeviceName, TextView tvMac) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDevice = clDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvMac = tvMac;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind rather than writing
   * the views at once.
   */
  public abstract void setDeviceInfo(@Nullable DeviceListItem deviceInfo);

  @Nullable
  public DeviceListItem getDeviceInfo() {
    return mDeviceInfo;
  }

  @NonNull
  public static AiItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AiItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view mapping are handed to the library with this layout id, and the result is
    // typed as this binding.
    return ViewDataBinding.<AiItemDeviceBinding>inflateInternal(inflater, R.layout.ai_item_device, root, attachToRoot, component);
  }

  @NonNull
  public static AiItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AiItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AiItemDeviceBinding>inflateInternal(inflater, R.layout.ai_item_device, null, false, component);
  }

  @NonNull
  public static AiItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AiItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the cast assumes the
    // view was inflated from ai_item_device.
    return (AiItemDeviceBinding)bind(component, view, R.layout.ai_item_device);
  }
}
