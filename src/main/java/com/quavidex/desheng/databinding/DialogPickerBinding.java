/*
 * Binds the dialog_picker layout: a title, cancel and OK TextViews and an OptionWheelLayout from
 * the wheelpicker library, all under a ConstraintLayout root. Both inflate paths end in bind,
 * which looks the four views up in a fixed order and either returns a complete binding or throws.
 * The binding sets no listeners or wheel data; callers attach those to the public fields.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import com.quavidex.desheng.R;

/**
 * Holds the views of dialog_picker.
 */
public final class DialogPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final OptionWheelLayout wheelOption;

  private DialogPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull TextView tvTitle, @NonNull OptionWheelLayout wheelOption) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.wheelOption = wheelOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root's
    // layout params are left for whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the value handed to bind is always the layout
    // root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups is tv_cancel, tv_ok, tv_title, then wheel_option. The id of the first view
    // not found stays in id, and the exception message is built from its resource name.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wheel_option;
      OptionWheelLayout wheelOption = ViewBindings.findChildViewById(rootView, id);
      if (wheelOption == null) {
        break missingId;
      }

      // All four views were found at this point. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new DialogPickerBinding((ConstraintLayout) rootView, tvCancel, tvOk, tvTitle,
          wheelOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
