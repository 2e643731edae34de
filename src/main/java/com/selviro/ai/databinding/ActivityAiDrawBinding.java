/*
 * Binds the views of the activity_ai_draw layout to typed fields. inflate, with or without a
 * parent, inflates that layout and delegates to bind, which looks up thirteen ids under the root
 * in a fixed order. If all of them are found, they go into the private constructor together with
 * the root cast to ConstraintLayout. At the first missing id, bind throws a NullPointerException
 * that names that id's resource. The ids are those bound for activity_ai_chat without
 * iv_chat_call, iv_play_type, ll_chat_call and ll_tool_bar.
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
import com.hjq.shape.view.ShapeEditText;
import com.selviro.ai.R;

/**
 * Holds final references only; no field changes after construction.
 */
public final class ActivityAiDrawBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; because bind casts it, a root that is not a ConstraintLayout
   * ends in ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Each public field below is assigned once from a lookup that bind has already checked against
   * null.
   */
  @NonNull
  public final ShapeEditText etInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LottieAnimationView lavListen;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llListen;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final TextView tvAiModelWarn;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityAiDrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ShapeEditText etInput,
      @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull ImageView ivListen,
      @NonNull ImageView ivSend, @NonNull LottieAnimationView lavListen,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llListen,
      @NonNull RecyclerView rvConv, @NonNull TextView tvAiModelWarn, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivListen = ivListen;
    this.ivSend = ivSend;
    this.lavListen = lavListen;
    this.llBottomBar = llBottomBar;
    this.llListen = llListen;
    this.rvConv = rvConv;
    this.tvAiModelWarn = tvAiModelWarn;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false, so adding to parent happens only through the check below, while
    // passing parent still lets the inflater give the root its layout params. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_ai_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so a bind failure leaves it attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAiDrawBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.et_input;
      // The generic lookup is cast to ShapeEditText on assignment; a different view class under
      // et_input throws ClassCastException rather than reaching the break.
      ShapeEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_listen;
      ImageView ivListen = ViewBindings.findChildViewById(rootView, id);
      if (ivListen == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.lav_listen;
      LottieAnimationView lavListen = ViewBindings.findChildViewById(rootView, id);
      if (lavListen == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_listen;
      LinearLayout llListen = ViewBindings.findChildViewById(rootView, id);
      if (llListen == null) {
        break missingId;
      }

      id = R.id.rv_conv;
      RecyclerView rvConv = ViewBindings.findChildViewById(rootView, id);
      if (rvConv == null) {
        break missingId;
      }

      id = R.id.tv_ai_model_warn;
      TextView tvAiModelWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvAiModelWarn == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Execution reaches here only when all thirteen lookups succeeded.
      return new ActivityAiDrawBinding((ConstraintLayout) rootView, clTitleBar, etInput, ivBack,
          ivClear, ivListen, ivSend, lavListen, llBottomBar, llListen, rvConv, tvAiModelWarn, tvTime,
          tvTitle);
    }
    // Example: if iv_send is the first id not found, id was set to R.id.iv_send just before the
    // break, so the message names it in package:id/iv_send form, and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
