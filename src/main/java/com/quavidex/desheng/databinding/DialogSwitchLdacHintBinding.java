/*
 * Binds dialog_switch_ldac_hint, a layout with no views read by id, so the binding exposes only
 * its ConstraintLayout root. The inflate overloads still go through bind so that both entry points
 * give the same result.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavidex.desheng.R;

/**
 * Holds the views of dialog_switch_ldac_hint.
 */
public final class DialogSwitchLdacHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogSwitchLdacHintBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSwitchLdacHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSwitchLdacHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_switch_ldac_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwitchLdacHintBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource name to report. The only check is on rootView
    // itself, which fails with an NPE whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root element must be a ConstraintLayout; otherwise this cast throws ClassCastException.
    return new DialogSwitchLdacHintBinding((ConstraintLayout) rootView);
  }
}
