/*
 * Binds the picker dialog layout, which holds an OK text view, a plain View and an
 * OptionWheelLayout from the wheelpicker library. inflate produces the tree, and bind collects the
 * three children by ID. Once a binding exists, every field refers to a view in that tree.
 */
package com.selviro.ai.databinding;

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
import com.selviro.ai.R;

public final class AiDialogPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOk;

  /**
   * Typed only as View, so callers get no widget-specific methods for it.
   */
  @NonNull
  public final View viewHeightLine;

  @NonNull
  public final OptionWheelLayout wheelOption;

  private AiDialogPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvOk,
      @NonNull View viewHeightLine, @NonNull OptionWheelLayout wheelOption) {
    this.rootView = rootView;
    this.tvOk = tvOk;
    this.viewHeightLine = viewHeightLine;
    this.wheelOption = wheelOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted here, because attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.ai_dialog_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view_height_line;
      View viewHeightLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHeightLine == null) {
        break missingId;
      }

      id = R.id.wheel_option;
      // The lookup returns whatever type the call site expects. A view with this ID that is not an
      // OptionWheelLayout therefore fails with a ClassCastException rather than the missing-view
      // error.
      OptionWheelLayout wheelOption = ViewBindings.findChildViewById(rootView, id);
      if (wheelOption == null) {
        break missingId;
      }

      return new AiDialogPickerBinding((ConstraintLayout) rootView, tvOk, viewHeightLine,
          wheelOption);
    }
    // Reached only by a break, with id set to the first of tv_ok, view_height_line and
    // wheel_option that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
