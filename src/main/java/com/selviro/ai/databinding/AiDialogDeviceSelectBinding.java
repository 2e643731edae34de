/*
 * Inflates the device-select dialog layout and exposes its header container, list and title view
 * as typed fields. A caller gets an instance from inflate, which builds the view tree and hands it
 * to bind, or from bind alone on an existing tree. bind finds each required child by ID and throws
 * if any is absent, so a constructed binding never holds a null view. getRoot returns the
 * top-level ConstraintLayout for the caller to place in a dialog or parent.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogDeviceSelectBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout msgHeaderContainer;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvMsgTitle;

  private AiDialogDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout msgHeaderContainer, @NonNull RecyclerView rvContent,
      @NonNull TextView tvMsgTitle) {
    this.rootView = rootView;
    this.msgHeaderContainer = msgHeaderContainer;
    this.rvContent = rvContent;
    this.tvMsgTitle = tvMsgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout
    // parameters, while attaching is left to the explicit addView below. With attachToParent true,
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.ai_dialog_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogDeviceSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.msg_header_container;
      ConstraintLayout msgHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgHeaderContainer == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      return new AiDialogDeviceSelectBinding((ConstraintLayout) rootView, msgHeaderContainer,
          rvContent, tvMsgTitle);
    }
    // id still holds whichever lookup failed first, in the order header, list, title, so
    // getResourceName names that view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
