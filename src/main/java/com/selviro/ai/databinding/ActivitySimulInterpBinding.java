/*
 * Exposes the activity_simul_interp layout as sixteen typed, non-null view fields plus the
 * ConstraintLayout root. Creation always ends in bind: inflate only inflates the layout, adds it
 * to a parent when asked, and passes the root on. bind resolves children in a fixed order starting
 * with iv_auto_play. It stops at the first id with no matching view and throws an exception naming
 * it, so a binding object never exists with part of its views.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.selviro.ai.R;

public final class ActivitySimulInterpBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to this type, so a differently typed layout
   * root ends bind with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAutoPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivRecordStart;

  @NonNull
  public final ImageView ivSave;

  /**
   * The single Lottie view here must be a LottieAnimationView, or a subclass, in the layout;
   * otherwise the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lavRecordEnd;

  @NonNull
  public final LinearLayout llLanguageIn;

  @NonNull
  public final LinearLayout llLanguageOut;

  @NonNull
  public final LinearLayout llLanguageSelect;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvLanguageIn;

  @NonNull
  public final TextView tvLanguageOut;

  @NonNull
  public final TextView tvRecordMsg;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so the public way in is bind, which passes only views it has found.
   */
  private ActivitySimulInterpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAutoPlay, @NonNull ImageView ivBack, @NonNull ImageView ivChange,
      @NonNull ImageView ivList, @NonNull ImageView ivRecordStart, @NonNull ImageView ivSave,
      @NonNull LottieAnimationView lavRecordEnd, @NonNull LinearLayout llLanguageIn,
      @NonNull LinearLayout llLanguageOut, @NonNull LinearLayout llLanguageSelect,
      @NonNull RecyclerView rvContent, @NonNull TextView tvLanguageIn,
      @NonNull TextView tvLanguageOut, @NonNull TextView tvRecordMsg,
      @NonNull TextView tvRecordTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivAutoPlay = ivAutoPlay;
    this.ivBack = ivBack;
    this.ivChange = ivChange;
    this.ivList = ivList;
    this.ivRecordStart = ivRecordStart;
    this.ivSave = ivSave;
    this.lavRecordEnd = lavRecordEnd;
    this.llLanguageIn = llLanguageIn;
    this.llLanguageOut = llLanguageOut;
    this.llLanguageSelect = llLanguageSelect;
    this.rvContent = rvContent;
    this.tvLanguageIn = tvLanguageIn;
    this.tvLanguageOut = tvLanguageOut;
    this.tvRecordMsg = tvRecordMsg;
    this.tvRecordTime = tvRecordTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrowed from the View declared by ViewBinding, so no cast is needed to reach
    // ConstraintLayout methods.
    return rootView;
  }

  @NonNull
  public static ActivitySimulInterpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimulInterpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: the inflater still creates layout params from parent, but
    // returns the layout's root for bind rather than the parent.
    View root = inflater.inflate(R.layout.activity_simul_interp, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimulInterpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup first records its id, then breaks out of the labelled block on null, leaving id
    // on the failed resource. Example: if all views exist except tv_record_msg, fourteen checks
    // pass and the fifteenth breaks with id equal to R.id.tv_record_msg.
    missingId: {
      id = R.id.iv_auto_play;
      // findChildViewById yields null when no view under rootView has the id, and its result takes
      // on the type of the local.
      ImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_list;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.iv_record_start;
      ImageView ivRecordStart = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStart == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.lav_record_end;
      LottieAnimationView lavRecordEnd = ViewBindings.findChildViewById(rootView, id);
      if (lavRecordEnd == null) {
        break missingId;
      }

      id = R.id.ll_language_in;
      LinearLayout llLanguageIn = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageIn == null) {
        break missingId;
      }

      id = R.id.ll_language_out;
      LinearLayout llLanguageOut = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageOut == null) {
        break missingId;
      }

      id = R.id.ll_language_select;
      LinearLayout llLanguageSelect = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageSelect == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_language_in;
      TextView tvLanguageIn = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageIn == null) {
        break missingId;
      }

      id = R.id.tv_language_out;
      TextView tvLanguageOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageOut == null) {
        break missingId;
      }

      id = R.id.tv_record_msg;
      TextView tvRecordMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMsg == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast, not searched for.
      return new ActivitySimulInterpBinding((ConstraintLayout) rootView, ivAutoPlay, ivBack,
          ivChange, ivList, ivRecordStart, ivSave, lavRecordEnd, llLanguageIn, llLanguageOut,
          llLanguageSelect, rvContent, tvLanguageIn, tvLanguageOut, tvRecordMsg, tvRecordTime,
          tvTip);
    }
    // Converts the leftover id to its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of returning a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
