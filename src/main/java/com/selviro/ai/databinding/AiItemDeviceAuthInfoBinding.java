/*
 * Wraps an inflated device-activation item layout and holds direct references to its six child
 * views, so callers can fill them without repeated lookups. Both inflate overloads lead into bind.
 * bind looks up each child by id in a fixed order and either returns a fully populated instance or
 * throws, naming the first view it could not find. Every field is set once in the constructor and
 * never changes.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiItemDeviceAuthInfoBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it receives to ConstraintLayout,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceActivation;

  @NonNull
  public final ImageView ivVipBg;

  /**
   * 激活状态
   */
  @NonNull
  public final TextView tvActivationStatus;

  /**
   * 设备MAC地址
   */
  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvValidity;

  /**
   * Private so instances only come from bind, which passes a non-null view for every argument.
   */
  private AiItemDeviceAuthInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceActivation, @NonNull ImageView ivVipBg,
      @NonNull TextView tvActivationStatus, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvDeviceName, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.clDeviceActivation = clDeviceActivation;
    this.ivVipBg = ivVipBg;
    this.tvActivationStatus = tvActivationStatus;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemDeviceAuthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemDeviceAuthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies the parent's layout params to the root but returns the
    // root itself rather than the parent; attaching is done on the next line, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ai_item_device_auth_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemDeviceAuthInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so after a break it holds the first child not found; e.g.
    // if tv_device_mac is absent, the three earlier lookups succeed and the message names
    // tv_device_mac.
    missingId: {
      id = R.id.cl_device_activation;
      ConstraintLayout clDeviceActivation = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceActivation == null) {
        break missingId;
      }

      id = R.id.iv_vip_bg;
      ImageView ivVipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBg == null) {
        break missingId;
      }

      id = R.id.tv_activation_status;
      TextView tvActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      return new AiItemDeviceAuthInfoBinding((ConstraintLayout) rootView, clDeviceActivation,
          ivVipBg, tvActivationStatus, tvDeviceMac, tvDeviceName, tvValidity);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
