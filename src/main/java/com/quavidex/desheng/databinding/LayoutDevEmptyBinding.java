/*
 * Binds the layout_dev_empty layout: a ConstraintLayout root holding a nested ConstraintLayout, an
 * image and two text views. Both inflate overloads delegate to bind. bind looks up the four ids
 * alphabetically, and the private constructor receives the found views only when none is missing.
 * A layout lacking any id produces a NullPointerException that names the first absent one.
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

public final class LayoutDevEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested container found by id, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout clAdd;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView tvWelcome1;

  @NonNull
  public final TextView tvWelcome2;

  private LayoutDevEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdd, @NonNull ImageView imgEmpty, @NonNull TextView tvWelcome1,
      @NonNull TextView tvWelcome2) {
    this.rootView = rootView;
    this.clAdd = clAdd;
    this.imgEmpty = imgEmpty;
    this.tvWelcome1 = tvWelcome1;
    this.tvWelcome2 = tvWelcome2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDevEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDevEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root proper layout params but keeps it
    // detached until addView. That step needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_dev_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDevEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.cl_add;
      // The lookup is cast to ConstraintLayout here, so a view of another class under cl_add
      // throws ClassCastException.
      ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
      if (clAdd == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.tv_welcome_1;
      TextView tvWelcome1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome1 == null) {
        break missingId;
      }

      id = R.id.tv_welcome_2;
      TextView tvWelcome2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome2 == null) {
        break missingId;
      }

      // The root itself must also be a ConstraintLayout, or this cast throws.
      return new LayoutDevEmptyBinding((ConstraintLayout) rootView, clAdd, imgEmpty, tvWelcome1,
          tvWelcome2);
    }
    // With cl_add and img_empty present but tv_welcome_1 absent, id ends at tv_welcome_1, and that
    // name is reported even if tv_welcome_2 is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
