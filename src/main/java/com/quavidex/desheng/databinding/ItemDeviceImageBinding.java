/*
 * Binds the item_device_image layout, two image views under a ConstraintLayout root. The inflate
 * overloads feed the inflated root to bind. bind resolves iv_device_image and then iv_hi_res, and
 * it builds the object only if both exist.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ItemDeviceImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ImageView ivHiRes;

  private ItemDeviceImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceImage, @NonNull ImageView ivHiRes) {
    this.rootView = rootView;
    this.ivDeviceImage = ivDeviceImage;
    this.ivHiRes = ivHiRes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is returned unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. The later addView needs it to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_hi_res;
      ImageView ivHiRes = ViewBindings.findChildViewById(rootView, id);
      if (ivHiRes == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root and throws ClassCastException for any other.
      return new ItemDeviceImageBinding((ConstraintLayout) rootView, ivDeviceImage, ivHiRes);
    }
    // If iv_device_image is found but iv_hi_res is not, the break leaves id at iv_hi_res, so that
    // resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
