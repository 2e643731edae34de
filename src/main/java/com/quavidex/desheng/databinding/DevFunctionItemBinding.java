/*
 * Binds one row of the dev_function_item layout, which has a RelativeLayout root, a selection
 * image and a text view. inflate builds the row and hands it to bind. bind requires img_select and
 * tv_function beneath the root and throws a NullPointerException naming the first of them that is
 * missing. The root is exposed twice, as getRoot() and as rlItem.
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

public final class DevFunctionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  /**
   * rlItem is the same object that getRoot returns, not a separate child, so changes made through
   * either reference affect one view.
   */
  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvFunction;

  private DevFunctionItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSelect,
      @NonNull RelativeLayout rlItem, @NonNull TextView tvFunction) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.rlItem = rlItem;
    this.tvFunction = tvFunction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent here only lets the row take that parent's layout params; the row is added
    // to it only when attachToParent is true.
    View root = inflater.inflate(R.layout.dev_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevFunctionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // img_select is checked before tv_function, so if both are absent the message names
    // img_select.
    missingId: {
      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      // rlItem comes straight from the root by cast, so it needs no lookup or null check. A root
      // that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout rlItem = (RelativeLayout) rootView;

      id = R.id.tv_function;
      TextView tvFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvFunction == null) {
        break missingId;
      }

      return new DevFunctionItemBinding((RelativeLayout) rootView, imgSelect, rlItem, tvFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
