/*
 * Binds the views of the activity_ai_chat layout to typed fields, so callers reach them without
 * separate findViewById calls. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind on a root they already have. bind searches the
 * root for seventeen ids in a fixed order and then hands the views it found to the private
 * constructor. The first missing id stops binding with a NullPointerException that names it. Once
 * built, the object only holds references and has no other state.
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
 * Holds one final reference per required view, plus the root; an instance exists only after every
 * lookup in bind has succeeded.
 */
public final class ActivityAiChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts it to ConstraintLayout, so
   * a root of any other class ends in ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below is final and assigned exactly once, and bind passes only values
   * it checked for null, so callers can use them without null checks.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ShapeEditText etInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChatCall;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final ImageView ivPlayType;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LottieAnimationView lavListen;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llChatCall;

  @NonNull
  public final LinearLayout llListen;

  @NonNull
  public final LinearLayout llToolBar;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final TextView tvAiModelWarn;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind; it stores each argument without checking it and
   * relies on bind's checks.
   */
  private ActivityAiChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ShapeEditText etInput,
      @NonNull ImageView ivBack, @NonNull ImageView ivChatCall, @NonNull ImageView ivClear,
      @NonNull ImageView ivListen, @NonNull ImageView ivPlayType, @NonNull ImageView ivSend,
      @NonNull LottieAnimationView lavListen, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llChatCall, @NonNull LinearLayout llListen,
      @NonNull LinearLayout llToolBar, @NonNull RecyclerView rvConv,
      @NonNull TextView tvAiModelWarn, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivChatCall = ivChatCall;
    this.ivClear = ivClear;
    this.ivListen = ivListen;
    this.ivPlayType = ivPlayType;
    this.ivSend = ivSend;
    this.lavListen = lavListen;
    this.llBottomBar = llBottomBar;
    this.llChatCall = llChatCall;
    this.llListen = llListen;
    this.llToolBar = llToolBar;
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

  /**
   * Shortcut that inflates with no parent and no attaching, so the root gets no layout params from
   * a container.
   */
  @NonNull
  public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attach is always false here, and the
    // optional attach happens next through addView. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_ai_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAiChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title_bar;
      // findChildViewById is generic, so this assignment casts its result; a view with this id but
      // of another class throws ClassCastException here rather than breaking out.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.et_input;
      ShapeEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_chat_call;
      ImageView ivChatCall = ViewBindings.findChildViewById(rootView, id);
      if (ivChatCall == null) {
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

      id = R.id.iv_play_type;
      ImageView ivPlayType = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayType == null) {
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

      id = R.id.ll_chat_call;
      LinearLayout llChatCall = ViewBindings.findChildViewById(rootView, id);
      if (llChatCall == null) {
        break missingId;
      }

      id = R.id.ll_listen;
      LinearLayout llListen = ViewBindings.findChildViewById(rootView, id);
      if (llListen == null) {
        break missingId;
      }

      id = R.id.ll_tool_bar;
      LinearLayout llToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llToolBar == null) {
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

      // Reached only when none of the seventeen lookups broke out of the block, so every argument
      // here is non-null.
      return new ActivityAiChatBinding((ConstraintLayout) rootView, clTitleBar, etInput, ivBack,
          ivChatCall, ivClear, ivListen, ivPlayType, ivSend, lavListen, llBottomBar, llChatCall,
          llListen, llToolBar, rvConv, tvAiModelWarn, tvTime, tvTitle);
    }
    // id still holds the lookup that failed. Example: if cl_title_bar is found but et_input is
    // not, id is R.id.et_input, and getResourceName turns it into its package:id/et_input form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
