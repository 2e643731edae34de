/*
 * Exposes the activity_voice_translation layout as fourteen final, non-null view fields plus its
 * ConstraintLayout root. Callers use inflate, which inflates the layout without attaching, adds it
 * to a parent if requested, and hands the root to bind. bind checks each required child by id in
 * declaration order and stops at the first absent one. It then throws with that id's resource
 * name, so it never returns a partly filled binding.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class ActivityVoiceTranslationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind obtains it by casting, so the layout root must be a ConstraintLayout
   * or bind throws ClassCastException.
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
  public final ImageView ivVoiceLevel;

  @NonNull
  public final LinearLayout llLanguageIn;

  @NonNull
  public final LinearLayout llLanguageOut;

  @NonNull
  public final LinearLayout llLanguageSelect;

  @NonNull
  public final LinearLayout llNoRecord;

  @NonNull
  public final LinearLayout llTalk;

  /**
   * The lookup for pb_loading returns its result as a ProgressBar, so a view of another class
   * under that id makes bind throw ClassCastException.
   */
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final TextView tvLanguageIn;

  @NonNull
  public final TextView tvLanguageOut;

  /**
   * Reachable only through bind, which passes a view only after checking it for null.
   */
  private ActivityVoiceTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivChange, @NonNull ImageView ivClear,
      @NonNull ImageView ivPlayType, @NonNull ImageView ivVoiceLevel,
      @NonNull LinearLayout llLanguageIn, @NonNull LinearLayout llLanguageOut,
      @NonNull LinearLayout llLanguageSelect, @NonNull LinearLayout llNoRecord,
      @NonNull LinearLayout llTalk, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvConv,
      @NonNull TextView tvLanguageIn, @NonNull TextView tvLanguageOut) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChange = ivChange;
    this.ivClear = ivClear;
    this.ivPlayType = ivPlayType;
    this.ivVoiceLevel = ivVoiceLevel;
    this.llLanguageIn = llLanguageIn;
    this.llLanguageOut = llLanguageOut;
    this.llLanguageSelect = llLanguageSelect;
    this.llNoRecord = llNoRecord;
    this.llTalk = llTalk;
    this.pbLoading = pbLoading;
    this.rvConv = rvConv;
    this.tvLanguageIn = tvLanguageIn;
    this.tvLanguageOut = tvLanguageOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout rather than the View declared by ViewBinding, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityVoiceTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root that bind needs, while parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.activity_voice_translation, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceTranslationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The resource id is stored before each lookup, and a null result breaks out of this block
    // with id left on that view. Example: if every view exists except ll_no_record, eight checks
    // pass and the ninth breaks with id equal to R.id.ll_no_record.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById returns null when nothing under rootView carries the id.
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

      id = R.id.iv_voice_level;
      ImageView ivVoiceLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLevel == null) {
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

      id = R.id.ll_no_record;
      LinearLayout llNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (llNoRecord == null) {
        break missingId;
      }

      id = R.id.ll_talk;
      LinearLayout llTalk = ViewBindings.findChildViewById(rootView, id);
      if (llTalk == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_conv;
      RecyclerView rvConv = ViewBindings.findChildViewById(rootView, id);
      if (rvConv == null) {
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

      // Reached only when all fourteen lookups found their views.
      return new ActivityVoiceTranslationBinding((ConstraintLayout) rootView, ivBack, ivChange,
          ivClear, ivPlayType, ivVoiceLevel, llLanguageIn, llLanguageOut, llLanguageSelect,
          llNoRecord, llTalk, pbLoading, rvConv, tvLanguageIn, tvLanguageOut);
    }
    // Resolves the failed id to its full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view is reported as soon as bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
