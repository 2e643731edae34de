/*
 * Binds dev_add_activity, a LinearLayout screen with a Guideline, a RecyclerView, a TextView and
 * three included layouts. For each include, bind finds the include's root by id and then builds
 * the matching nested binding, so one call yields the whole tree of typed references. Lookups run
 * in a fixed order, and the first missing id ends the call with a NullPointerException. The nested
 * DevAddFindingBinding and DevAddFoundEmptyBinding binds throw the same way for their own
 * children.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Binding over the lay_finding include; its views are reached through it, for example
   * layFinding.imgSearch.
   */
  @NonNull
  public final DevAddFindingBinding layFinding;

  /**
   * Built from the view with id lay_finding_error and bound as DevAddFoundEmptyBinding, so its
   * fields are imgEmpty and tvRetry.
   */
  @NonNull
  public final DevAddFoundEmptyBinding layFindingError;

  @NonNull
  public final RecyclerView rcvDev;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvNum;

  private DevAddActivityBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideline,
      @NonNull DevAddFindingBinding layFinding, @NonNull DevAddFoundEmptyBinding layFindingError,
      @NonNull RecyclerView rcvDev, @NonNull TitleBinding title, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.layFinding = layFinding;
    this.layFindingError = layFindingError;
    this.rcvDev = rcvDev;
    this.title = title;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.dev_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lay_finding;
      View layFinding = ViewBindings.findChildViewById(rootView, id);
      if (layFinding == null) {
        break missingId;
      }
      // The nested bind runs at once, so a child missing from the finding layout throws from
      // DevAddFindingBinding.bind, naming that child's id rather than lay_finding.
      DevAddFindingBinding binding_layFinding = DevAddFindingBinding.bind(layFinding);

      id = R.id.lay_finding_error;
      View layFindingError = ViewBindings.findChildViewById(rootView, id);
      if (layFindingError == null) {
        break missingId;
      }
      // As with layFinding, a missing img_empty or tv_retry inside this include throws from the
      // nested bind before the remaining lookups here run.
      DevAddFoundEmptyBinding binding_layFindingError = DevAddFoundEmptyBinding.bind(layFindingError);

      id = R.id.rcv_dev;
      RecyclerView rcvDev = ViewBindings.findChildViewById(rootView, id);
      if (rcvDev == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only after all six lookups and the three nested binds succeed; the cast assumes a
      // LinearLayout root.
      return new DevAddActivityBinding((LinearLayout) rootView, guideline, binding_layFinding,
          binding_layFindingError, rcvDev, binding_title, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
