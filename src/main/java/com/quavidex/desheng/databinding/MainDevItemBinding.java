/*
 * Binds the main_dev_item layout, a ConstraintLayout root with six required children: another
 * ConstraintLayout, two ImageViews, two TextViews and a plain View. inflate creates the tree under
 * an optional parent and passes it to bind. bind finds each child by id in order and builds the
 * binding with the private constructor. The first lookup that returns null aborts with a
 * NullPointerException naming that id. A binding therefore always holds a complete set of non-null
 * references to one inflated tree.
 */
package com.quavidex.desheng.databinding;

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

import com.quavidex.desheng.R;

public final class MainDevItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView imageGoldLabel;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * This child is typed as a plain View, so any view class with this id satisfies the lookup, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View vCircle;

  private MainDevItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView imageGoldLabel,
      @NonNull ImageView imgIcon, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull View vCircle) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.imageGoldLabel = imageGoldLabel;
    this.imgIcon = imgIcon;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.vCircle = vCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDevItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDevItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root the parent's layout params without
    // adding it; true adds it immediately and requires a non-null parent.
    View root = inflater.inflate(R.layout.main_dev_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDevItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The id recorded before each lookup is what the error path reports when that lookup comes
    // back null.
    missingId: {
      id = R.id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.image_gold_label;
      ImageView imageGoldLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageGoldLabel == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.v_circle;
      // Because the target type is View, this lookup cannot fail on class; it fails only when the
      // id is absent.
      View vCircle = ViewBindings.findChildViewById(rootView, id);
      if (vCircle == null) {
        break missingId;
      }

      // This is reached only when all six children were found; the root itself must be a
      // ConstraintLayout, or this cast throws.
      return new MainDevItemBinding((ConstraintLayout) rootView, clItem, imageGoldLabel, imgIcon,
          tvName, tvStatus, vCircle);
    }
    // For example, a missing image_gold_label stops the lookups after cl_item, and the message
    // ends in id/image_gold_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
