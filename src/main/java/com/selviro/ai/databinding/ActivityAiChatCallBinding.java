/*
 * Binds the views of the activity_ai_chat_call layout to typed fields. Both inflate methods
 * inflate that layout and pass the result to bind, and bind can also be given an existing root.
 * bind checks twelve ids one after another, and the first absent one stops it with a
 * NullPointerException carrying that id's resource name. Otherwise all twelve views and the root
 * go to the private constructor, which only stores them.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selviro.ai.R;

/**
 * Instances are immutable holders of view references and never look anything up again after bind.
 */
public final class ActivityAiChatCallBinding implements ViewBinding {
  /**
   * getRoot returns this field; the cast in bind requires the layout's top view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final FrameLayout flAnim;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCallAvatar;

  @NonNull
  public final LottieAnimationView lavCallAnimation;

  @NonNull
  public final LottieAnimationView lavCallLoading;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final TextView tvCallTip;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * viewClose and viewRecordOrMute are typed only as View, so their lookups accept any view class
   * with the matching id; the other fields add a class check at assignment.
   */
  @NonNull
  public final View viewClose;

  @NonNull
  public final View viewRecordOrMute;

  /**
   * Only assigns fields; the non-null guarantee comes from bind, which is its sole caller.
   */
  private ActivityAiChatCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull FrameLayout flAnim,
      @NonNull ImageView ivBack, @NonNull ImageView ivCallAvatar,
      @NonNull LottieAnimationView lavCallAnimation, @NonNull LottieAnimationView lavCallLoading,
      @NonNull RecyclerView rvConv, @NonNull TextView tvCallTip, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull View viewClose, @NonNull View viewRecordOrMute) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.flAnim = flAnim;
    this.ivBack = ivBack;
    this.ivCallAvatar = ivCallAvatar;
    this.lavCallAnimation = lavCallAnimation;
    this.lavCallLoading = lavCallLoading;
    this.rvConv = rvConv;
    this.tvCallTip = tvCallTip;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewClose = viewClose;
    this.viewRecordOrMute = viewRecordOrMute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiChatCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiChatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the root itself; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_chat_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiChatCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title_bar;
      // A view found under this id that is not a ConstraintLayout fails with ClassCastException on
      // this assignment instead of taking the break.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.fl_anim;
      FrameLayout flAnim = ViewBindings.findChildViewById(rootView, id);
      if (flAnim == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_call_avatar;
      ImageView ivCallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCallAvatar == null) {
        break missingId;
      }

      id = R.id.lav_call_animation;
      LottieAnimationView lavCallAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavCallAnimation == null) {
        break missingId;
      }

      id = R.id.lav_call_loading;
      LottieAnimationView lavCallLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavCallLoading == null) {
        break missingId;
      }

      id = R.id.rv_conv;
      RecyclerView rvConv = ViewBindings.findChildViewById(rootView, id);
      if (rvConv == null) {
        break missingId;
      }

      id = R.id.tv_call_tip;
      TextView tvCallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTip == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_record_or_mute;
      View viewRecordOrMute = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordOrMute == null) {
        break missingId;
      }

      // The lookup order above decides which id is reported when several are missing: only the
      // first is named.
      return new ActivityAiChatCallBinding((ConstraintLayout) rootView, clTitleBar, flAnim, ivBack,
          ivCallAvatar, lavCallAnimation, lavCallLoading, rvConv, tvCallTip, tvSubtitle, tvTitle,
          viewClose, viewRecordOrMute);
    }
    // Example: with cl_title_bar through lav_call_animation present but lav_call_loading absent,
    // id is R.id.lav_call_loading when the break lands here, and the message ends with that id's
    // package:id/lav_call_loading name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
