/*
 * Binds the dev_add_dev_item layout, whose RelativeLayout root holds an image and two text views.
 * bind finds img_product, tv_connect and tv_name by id and throws a NullPointerException naming
 * the first missing one. rlItem is the root itself, so getRoot and rlItem are the same object.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevAddDevItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  /**
   * Same object as rootView, not a child; nothing is looked up for it.
   */
  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvName;

  private DevAddDevItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgProduct,
      @NonNull RelativeLayout rlItem, @NonNull TextView tvConnect, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.rlItem = rlItem;
    this.tvConnect = tvConnect;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddDevItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddDevItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; when attachToParent is true, the root is added by hand
    // below and parent must be non-null.
    View root = inflater.inflate(R.layout.dev_add_dev_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddDevItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      // Set from a cast of the root between two lookups; id is not changed here. A root that is
      // not a RelativeLayout throws ClassCastException at this point, not the missing-view
      // exception.
      RelativeLayout rlItem = (RelativeLayout) rootView;

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as rlItem.
      return new DevAddDevItemBinding((RelativeLayout) rootView, imgProduct, rlItem, tvConnect,
          tvName);
    }
    // id still holds the id of whichever lookup failed, since the rlItem step never assigns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
