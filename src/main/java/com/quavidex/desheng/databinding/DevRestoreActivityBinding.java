/*
 * Binds the device restore screen's three RelativeLayout rows and its included title bar to typed
 * fields. inflate creates the layout, adds it to a parent if asked, and passes it to bind. bind
 * looks up rl_button, rl_clear, rl_reset and title in turn. Any absent view stops bind with a
 * NullPointerException naming its id, so a built binding has every field set.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * Holds the views of dev_restore_activity.
 */
public final class DevRestoreActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlButton;

  @NonNull
  public final RelativeLayout rlClear;

  @NonNull
  public final RelativeLayout rlReset;

  @NonNull
  public final TitleBinding title;

  private DevRestoreActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlButton, @NonNull RelativeLayout rlClear,
      @NonNull RelativeLayout rlReset, @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.rlButton = rlButton;
    this.rlClear = rlClear;
    this.rlReset = rlReset;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevRestoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevRestoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot is false, so the view is added
    // below and bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.dev_restore_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevRestoreActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break to one shared error path. id holds
    // whichever id was tried last, for example rl_clear when rl_button was found and rl_clear was
    // not.
    missingId: {
      id = R.id.rl_button;
      RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.rl_clear;
      RelativeLayout rlClear = ViewBindings.findChildViewById(rootView, id);
      if (rlClear == null) {
        break missingId;
      }

      id = R.id.rl_reset;
      RelativeLayout rlReset = ViewBindings.findChildViewById(rootView, id);
      if (rlReset == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      // The cast requires the layout's root to be a ConstraintLayout.
      return new DevRestoreActivityBinding((ConstraintLayout) rootView, rlButton, rlClear, rlReset,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
