/*
 * Binds the dev_ota_upgrade_activity_dm02 layout: an update section, three guidelines, a text
 * view, the title, and three nested bindings for the fail, progress and success layouts. bind
 * resolves ten ids under the root in a fixed order. For the four nested entries it passes the
 * found view to the matching binding's own bind and keeps that result. The object is built only
 * after all ten lookups succeed; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevOtaUpgradeActivityDm02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUpdate;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  /**
   * layFail, layProgress and laySuccess hold bindings rather than views, so their children are
   * reached through these fields. All three are bound on every call to bind.
   */
  @NonNull
  public final FragmentUpgradeFailDm02Binding layFail;

  @NonNull
  public final FragmentProgressDm02Binding layProgress;

  @NonNull
  public final FragmentUpgradeSuccesslDm02Binding laySuccess;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvAttention;

  private DevOtaUpgradeActivityDm02Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUpdate, @NonNull Guideline guideline,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2,
      @NonNull FragmentUpgradeFailDm02Binding layFail,
      @NonNull FragmentProgressDm02Binding layProgress,
      @NonNull FragmentUpgradeSuccesslDm02Binding laySuccess, @NonNull TitleBinding title,
      @NonNull TextView tvAttention) {
    this.rootView = rootView;
    this.clUpdate = clUpdate;
    this.guideline = guideline;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.layFail = layFail;
    this.layProgress = layProgress;
    this.laySuccess = laySuccess;
    this.title = title;
    this.tvAttention = tvAttention;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevOtaUpgradeActivityDm02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevOtaUpgradeActivityDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back for bind. Attaching
    // afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dev_ota_upgrade_activity_dm02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevOtaUpgradeActivityDm02Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.cl_update;
      ConstraintLayout clUpdate = ViewBindings.findChildViewById(rootView, id);
      if (clUpdate == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_v1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v2;
      Guideline guidelineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2 == null) {
        break missingId;
      }

      // Nested entries are looked up as plain View and converted right after their null check. The
      // order fail, progress, success, title decides which id is reported when several are absent.
      // Example: with both lay_progress and title missing, the exception names lay_progress.
      id = R.id.lay_fail;
      View layFail = ViewBindings.findChildViewById(rootView, id);
      if (layFail == null) {
        break missingId;
      }
      FragmentUpgradeFailDm02Binding binding_layFail = FragmentUpgradeFailDm02Binding.bind(layFail);

      id = R.id.lay_progress;
      View layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }
      FragmentProgressDm02Binding binding_layProgress = FragmentProgressDm02Binding.bind(layProgress);

      id = R.id.lay_success;
      View laySuccess = ViewBindings.findChildViewById(rootView, id);
      if (laySuccess == null) {
        break missingId;
      }
      FragmentUpgradeSuccesslDm02Binding binding_laySuccess = FragmentUpgradeSuccesslDm02Binding.bind(laySuccess);

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The root itself is cast, so a root that is
      // not a ConstraintLayout throws ClassCastException here.
      return new DevOtaUpgradeActivityDm02Binding((ConstraintLayout) rootView, clUpdate, guideline,
          guidelineV1, guidelineV2, binding_layFail, binding_layProgress, binding_laySuccess,
          binding_title, tvAttention);
    }
    // Only a break reaches this point. getResourceName turns id into a readable package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
