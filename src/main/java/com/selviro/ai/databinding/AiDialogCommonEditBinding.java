/*
 * Binds the ai_dialog_common_edit layout, which holds a header container, cancel and ok texts, a
 * title and an editable message field, to typed fields. inflate passes the new root to bind. bind
 * looks up each of the five ids in turn and constructs the binding only when all are found;
 * otherwise it throws with the first missing id's name.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogCommonEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout msgHeaderContainer;

  @NonNull
  public final TextView tvCancel;

  /**
   * Declared as EditText even though the layout id is tv_msg, so the view in the layout must be an
   * EditText or a subclass, and callers can read and change its editable text.
   */
  @NonNull
  public final EditText tvMsg;

  @NonNull
  public final TextView tvMsgTitle;

  @NonNull
  public final TextView tvOk;

  private AiDialogCommonEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout msgHeaderContainer, @NonNull TextView tvCancel,
      @NonNull EditText tvMsg, @NonNull TextView tvMsgTitle, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.msgHeaderContainer = msgHeaderContainer;
    this.tvCancel = tvCancel;
    this.tvMsg = tvMsg;
    this.tvMsgTitle = tvMsgTitle;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so the returned view is this layout's root. The optional manual attach
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ai_dialog_common_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogCommonEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.msg_header_container;
      ConstraintLayout msgHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgHeaderContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      // The assignment to EditText inserts a cast, so a plain TextView with this id would throw
      // ClassCastException here instead of the missing-view exception.
      EditText tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a ConstraintLayout for this
      // cast to pass.
      return new AiDialogCommonEditBinding((ConstraintLayout) rootView, msgHeaderContainer,
          tvCancel, tvMsg, tvMsgTitle, tvOk);
    }
    // Converts the numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
