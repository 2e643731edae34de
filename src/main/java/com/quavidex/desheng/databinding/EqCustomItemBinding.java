/*
 * Binds one eq_custom_item row, holding its root, the item container, a selection image and a name
 * view. The inflate overloads build the tree from that layout and delegate to bind. bind looks up
 * each view by ID, stops at the first one that is absent, and otherwise passes all three to the
 * private constructor. After that no lookups are repeated, because the fields are final and set
 * only once.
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

public final class EqCustomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView tvName;

  private EqCustomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView imgSelect, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.imgSelect = imgSelect;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root pick up layout parameters from the
    // container without being added. The addView call that follows needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.eq_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqCustomItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root has that type. A different root
      // type throws ClassCastException at this point, not the missing-view exception.
      return new EqCustomItemBinding((ConstraintLayout) rootView, clItem, imgSelect, tvName);
    }
    // getResourceName turns the numeric ID that failed into its full resource name. The message
    // therefore names the first absent view in lookup order: cl_item, then img_select, then
    // tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
