/*
 * Binds uprgade_dialog: a ConstraintLayout root holding a FrameLayout progress area, a
 * LinearLayout of actions, a ProgressBar and three TextViews for cancel, progress text and
 * upgrade. Both inflate overloads end in bind, which resolves all six views in a fixed order and
 * builds an immutable holder, or throws naming the first missing id. The binding does not change
 * visibility or progress itself; callers drive flProgress, llActions, progressBar and tvProgress
 * through the public fields.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * Holds the views of uprgade_dialog.
 */
public final class UprgadeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUpgrade;

  private UprgadeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flProgress,
      @NonNull LinearLayout llActions, @NonNull ProgressBar progressBar, @NonNull TextView tvCancel,
      @NonNull TextView tvProgress, @NonNull TextView tvUpgrade) {
    this.rootView = rootView;
    this.flProgress = flProgress;
    this.llActions = llActions;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvProgress = tvProgress;
    this.tvUpgrade = tvUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UprgadeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UprgadeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attaching by hand gives the root proper layout params while keeping
    // it, not the parent, as the view bind works on. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.uprgade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UprgadeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go fl_progress, ll_actions, progressBar, tv_cancel, tv_progress, tv_upgrade. The
    // search stops at the first miss, and the id left in id decides the message. For example, a
    // layout lacking only tv_progress fails after four successful lookups and names tv_progress.
    missingId: {
      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // All six views were found. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new UprgadeDialogBinding((ConstraintLayout) rootView, flProgress, llActions,
          progressBar, tvCancel, tvProgress, tvUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
