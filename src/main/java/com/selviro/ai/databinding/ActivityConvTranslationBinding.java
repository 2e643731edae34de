/*
 * Exposes the activity_conv_translation layout as typed, final view fields. Callers go through
 * inflate, which inflates the layout, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each required child by id in a fixed order, then either builds the binding or
 * throws for the first child that is absent. Once built, every public field is non-null, so
 * activity code can use the views without further lookups or null checks.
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

public final class ActivityConvTranslationBinding implements ViewBinding {
  /**
   * Holds the inflated tree's root. bind casts the view it receives to ConstraintLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPlayType;

  @NonNull
  public final ImageView ivTalkA;

  @NonNull
  public final ImageView ivTalkB;

  @NonNull
  public final ImageView ivVoiceLevel;

  /**
   * findChildViewById hands back its result as the local's declared type, so a view of another
   * class under this id fails with ClassCastException during bind.
   */
  @NonNull
  public final LottieAnimationView lavTalkA;

  @NonNull
  public final LottieAnimationView lavTalkB;

  @NonNull
  public final LinearLayout llLanguageIn;

  @NonNull
  public final LinearLayout llLanguageOut;

  @NonNull
  public final LinearLayout llLanguageSelect;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final TextView tvLanguageA;

  @NonNull
  public final TextView tvLanguageB;

  @NonNull
  public final TextView tvLanguageIn;

  @NonNull
  public final TextView tvLanguageOut;

  /**
   * Private so that instances come only from bind, after every argument has been found.
   */
  private ActivityConvTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivChange, @NonNull ImageView ivClear,
      @NonNull ImageView ivPlayType, @NonNull ImageView ivTalkA, @NonNull ImageView ivTalkB,
      @NonNull ImageView ivVoiceLevel, @NonNull LottieAnimationView lavTalkA,
      @NonNull LottieAnimationView lavTalkB, @NonNull LinearLayout llLanguageIn,
      @NonNull LinearLayout llLanguageOut, @NonNull LinearLayout llLanguageSelect,
      @NonNull RecyclerView rvConv, @NonNull TextView tvLanguageA, @NonNull TextView tvLanguageB,
      @NonNull TextView tvLanguageIn, @NonNull TextView tvLanguageOut) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChange = ivChange;
    this.ivClear = ivClear;
    this.ivPlayType = ivPlayType;
    this.ivTalkA = ivTalkA;
    this.ivTalkB = ivTalkB;
    this.ivVoiceLevel = ivVoiceLevel;
    this.lavTalkA = lavTalkA;
    this.lavTalkB = lavTalkB;
    this.llLanguageIn = llLanguageIn;
    this.llLanguageOut = llLanguageOut;
    this.llLanguageSelect = llLanguageSelect;
    this.rvConv = rvConv;
    this.tvLanguageA = tvLanguageA;
    this.tvLanguageB = tvLanguageB;
    this.tvLanguageIn = tvLanguageIn;
    this.tvLanguageOut = tvLanguageOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params from the parent while still
    // returning the layout's own root, which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_conv_translation, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvTranslationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its resource id in id before the lookup and breaks out of this block on
    // null. After a break, id therefore names the first missing view, and later views are never
    // searched. Example: if iv_back and iv_change exist but iv_clear does not, the third check
    // breaks with id equal to R.id.iv_clear.
    missingId: {
      id = R.id.iv_back;
      // Returns null when no view under rootView carries this id.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_play_type;
      ImageView ivPlayType = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayType == null) {
        break missingId;
      }

      id = R.id.iv_talk_a;
      ImageView ivTalkA = ViewBindings.findChildViewById(rootView, id);
      if (ivTalkA == null) {
        break missingId;
      }

      id = R.id.iv_talk_b;
      ImageView ivTalkB = ViewBindings.findChildViewById(rootView, id);
      if (ivTalkB == null) {
        break missingId;
      }

      id = R.id.iv_voice_level;
      ImageView ivVoiceLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLevel == null) {
        break missingId;
      }

      id = R.id.lav_talk_a;
      LottieAnimationView lavTalkA = ViewBindings.findChildViewById(rootView, id);
      if (lavTalkA == null) {
        break missingId;
      }

      id = R.id.lav_talk_b;
      LottieAnimationView lavTalkB = ViewBindings.findChildViewById(rootView, id);
      if (lavTalkB == null) {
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

      id = R.id.rv_conv;
      RecyclerView rvConv = ViewBindings.findChildViewById(rootView, id);
      if (rvConv == null) {
        break missingId;
      }

      id = R.id.tv_language_a;
      TextView tvLanguageA = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageA == null) {
        break missingId;
      }

      id = R.id.tv_language_b;
      TextView tvLanguageB = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageB == null) {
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

      // Reached only when all seventeen lookups succeeded.
      return new ActivityConvTranslationBinding((ConstraintLayout) rootView, ivBack, ivChange,
          ivClear, ivPlayType, ivTalkA, ivTalkB, ivVoiceLevel, lavTalkA, lavTalkB, llLanguageIn,
          llLanguageOut, llLanguageSelect, rvConv, tvLanguageA, tvLanguageB, tvLanguageIn,
          tvLanguageOut);
    }
    // getResourceName gives the full package:type/entry form, so a missing iv_clear is reported by
    // its id/iv_clear entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required child fails at bind time rather than at a
    // later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
