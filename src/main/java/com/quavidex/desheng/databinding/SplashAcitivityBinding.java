/*
 * Binds splash_acitivity: a ConstraintLayout root with one TextView, tv_version. Both inflate
 * overloads feed bind, which either returns the holder with tvVersion resolved or throws naming
 * tv_version. What the text view shows is set by callers.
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
 * Holds the views of splash_acitivity.
 */
public final class SplashAcitivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvVersion;

  private SplashAcitivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned unplaced and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashAcitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params. Adding the view afterwards keeps bind
    // working on the layout's own root, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.splash_acitivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashAcitivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // One lookup, so a failure here always reports tv_version.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new SplashAcitivityBinding((ConstraintLayout) rootView, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
