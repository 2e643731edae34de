/*
 * Binds primary_edit_dialog_layout: an EditText for the message, a clear ImageView, a title and
 * two button-like TextViews on the left and right, under a ConstraintLayout root. Both inflate
 * overloads hand the inflated root to bind. bind looks up all five views in turn and either builds
 * the immutable binding or throws naming the first id it could not find. Any text, hint or click
 * handling is set by callers on the public fields.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * Holds the views of primary_edit_dialog_layout.
 */
public final class PrimaryEditDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtMsg;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private PrimaryEditDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtMsg, @NonNull ImageView imgClear, @NonNull TextView titleText,
      @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.edtMsg = edtMsg;
    this.imgClear = imgClear;
    this.titleText = titleText;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryEditDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and not attaching, so the root carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimaryEditDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params. The manual addView keeps bind
    // working on the inflated root, and it requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.primary_edit_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryEditDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order edt_msg, img_clear, titleText, tv_left, tv_right. For example, with
    // img_clear absent, the search stops right after edt_msg, and the message reports img_clear
    // whatever else is missing.
    missingId: {
      id = R.id.edt_msg;
      EditText edtMsg = ViewBindings.findChildViewById(rootView, id);
      if (edtMsg == null) {
        break missingId;
      }

      id = R.id.img_clear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only when all five views exist. The cast needs a ConstraintLayout root, or it
      // throws ClassCastException.
      return new PrimaryEditDialogLayoutBinding((ConstraintLayout) rootView, edtMsg, imgClear,
          titleText, tvLeft, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
