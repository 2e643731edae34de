/*
 * Binds the views of the about screen to typed fields. inflate builds the layout, and bind looks
 * up each required view by id; the title bar is an included layout wrapped in its own
 * TitleBinding. bind is all-or-nothing: any missing view makes it throw instead of returning a
 * binding with null fields.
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
 * Holds the views of activity_about.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView userProtocol;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView introduce,
      @NonNull TextView privacyPolicy, @NonNull TitleBinding title, @NonNull TextView tvVersion,
      @NonNull TextView userProtocol) {
    this.rootView = rootView;
    this.introduce = introduce;
    this.privacyPolicy = privacyPolicy;
    this.title = title;
    this.tvVersion = tvVersion;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view; the view is added below only when asked.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the first view
    // that was not found. For example, if privacy_policy is absent, the thrown message names that
    // resource.
    missingId: {
      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      TextView userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, and getRoot returns that same
      // view.
      return new ActivityAboutBinding((ConstraintLayout) rootView, introduce, privacyPolicy,
          binding_title, tvVersion, userProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
