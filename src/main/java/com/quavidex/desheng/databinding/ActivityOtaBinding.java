/*
 * Binds the activity_ota layout, a ConstraintLayout root with nineteen required children: three
 * containers, four Guidelines, two images and six text views. It also holds four included layouts
 * wrapped in their own bindings: fail, progress, success and title. Inflate creates the views and
 * calls bind, which finds each child by id in field order and passes them all to the private
 * constructor. Every field is therefore set once and stays non-null. Any absent id stops the
 * search and raises a NullPointerException naming it.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivityOtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUpdate;

  @NonNull
  public final ConstraintLayout clUpdateReady;

  @NonNull
  public final ConstraintLayout clUpdateRoot;

  /**
   * The four Guideline fields are looked up like any other child, so taking a guideline out of the
   * layout makes bind throw even though it only positions other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imgNew;

  /**
   * This and the next two fields hold bindings built from the views under lay_fail, lay_progress
   * and lay_success, not the views themselves; their own bind methods run during this class's
   * bind.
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

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvVersion;

  /**
   * Receives every view already resolved by bind; being private, an instance can only come from
   * bind and never holds a null field.
   */
  private ActivityOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUpdate, @NonNull ConstraintLayout clUpdateReady,
      @NonNull ConstraintLayout clUpdateRoot, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull ImageView icon, @NonNull ImageView imgNew,
      @NonNull FragmentUpgradeFailDm02Binding layFail,
      @NonNull FragmentProgressDm02Binding layProgress,
      @NonNull FragmentUpgradeSuccesslDm02Binding laySuccess, @NonNull TitleBinding title,
      @NonNull TextView tvAttention, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvTip, @NonNull TextView tvUpgrade, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clUpdate = clUpdate;
    this.clUpdateReady = clUpdateReady;
    this.clUpdateRoot = clUpdateRoot;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.icon = icon;
    this.imgNew = imgNew;
    this.layFail = layFail;
    this.layProgress = layProgress;
    this.laySuccess = laySuccess;
    this.title = title;
    this.tvAttention = tvAttention;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.tvUpgrade = tvUpgrade;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent, which
    // is what bind must receive; addView then attaches it, requiring a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and the first failure ends the block, so with both lay_fail and
    // tv_tip absent the error names lay_fail and later children are not examined.
    missingId: {
      id = R.id.cl_update;
      ConstraintLayout clUpdate = ViewBindings.findChildViewById(rootView, id);
      if (clUpdate == null) {
        break missingId;
      }

      id = R.id.cl_update_ready;
      ConstraintLayout clUpdateReady = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateReady == null) {
        break missingId;
      }

      id = R.id.cl_update_root;
      ConstraintLayout clUpdateRoot = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateRoot == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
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

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img_new;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.lay_fail;
      View layFail = ViewBindings.findChildViewById(rootView, id);
      if (layFail == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before later ids are checked;
      // any exception it raises leaves this method without reaching the missing-view message
      // below.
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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several neighbours share a
      // type (four Guidelines, six TextViews), so a swap would still compile but bind fields to
      // the wrong views.
      return new ActivityOtaBinding((ConstraintLayout) rootView, clUpdate, clUpdateReady,
          clUpdateRoot, guideline, guideline2, guidelineV1, guidelineV2, icon, imgNew,
          binding_layFail, binding_layProgress, binding_laySuccess, binding_title, tvAttention,
          tvContent, tvName, tvTip, tvUpgrade, tvVersion);
    }
    // id still holds the last value assigned before the break, the absent view's id, and
    // getResourceName turns it into a "<package>:id/<name>" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
