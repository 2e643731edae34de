/*
 * Binds the account management screen's two text rows and its included title bar to typed fields.
 * inflate builds the layout and hands it to bind. bind looks up each view under the root and
 * throws as soon as one is missing, so every field of a built binding is set.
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

import com.quavidex.desheng.R;

/**
 * Holds the views of activity_account_management.
 */
public final class ActivityAccountManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelAccount;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TitleBinding title;

  private ActivityAccountManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelAccount, @NonNull TextView changePassword,
      @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.cancelAccount = cancelAccount;
    this.changePassword = changePassword;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true the root is added
    // in the next step; with the one-argument inflate it stays detached.
    View root = inflater.inflate(R.layout.activity_account_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_account;
      TextView cancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is a plain View in this layout; TitleBinding.bind wraps it in its own binding so
      // its children can be reached through title.
      TitleBinding binding_title = TitleBinding.bind(title);

      return new ActivityAccountManagementBinding((ConstraintLayout) rootView, cancelAccount,
          changePassword, binding_title);
    }
    // Reached only by a break. id still holds the view that was not found, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
