/*
 * Gives typed, direct access to the views of the ai_activity_call_translation layout, so callers
 * need no repeated lookups. Both inflate overloads end in bind, and bind can also be called on a
 * root that was inflated elsewhere. bind looks up each required child id in a fixed order and,
 * only when all are found, passes them to the private constructor. If a child is missing, it
 * throws instead of returning a partly filled object, so every field of a returned instance is
 * non-null. The fields are final and set once, so an instance reflects the view tree as it was
 * when bind ran.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selviro.ai.R;
import com.selviro.ai.ui.customview.CustomRecyclerView;

public final class AiActivityCallTranslationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the concrete ConstraintLayout
   * type rather than View, so callers can use ConstraintLayout methods without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivAutoPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFloatWindow;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivRecordStart;

  @NonNull
  public final ImageView ivUnmuteOrMute;

  @NonNull
  public final LottieAnimationView lavRecordEnd;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llLanguageIn;

  @NonNull
  public final LinearLayout llLanguageOut;

  @NonNull
  public final LinearLayout llRecordMsg;

  @NonNull
  public final LinearLayout llRecordReady;

  /**
   * bind only checks that a view with this id exists and has this class; adapters, layout managers
   * and listeners must all be set by the caller.
   */
  @NonNull
  public final CustomRecyclerView rvContent;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvLanguageIn;

  @NonNull
  public final TextView tvLanguageOut;

  @NonNull
  public final TextView tvRecordMsg;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks and only stores the references.
   */
  private AiActivityCallTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull FrameLayout flContent,
      @NonNull ImageView ivAutoPlay, @NonNull ImageView ivBack, @NonNull ImageView ivFloatWindow,
      @NonNull ImageView ivList, @NonNull ImageView ivRecordStart, @NonNull ImageView ivUnmuteOrMute,
      @NonNull LottieAnimationView lavRecordEnd, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llLanguageIn, @NonNull LinearLayout llLanguageOut,
      @NonNull LinearLayout llRecordMsg, @NonNull LinearLayout llRecordReady,
      @NonNull CustomRecyclerView rvContent, @NonNull TextView tvDelay,
      @NonNull TextView tvLanguageIn, @NonNull TextView tvLanguageOut, @NonNull TextView tvRecordMsg,
      @NonNull TextView tvRecordTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.flContent = flContent;
    this.ivAutoPlay = ivAutoPlay;
    this.ivBack = ivBack;
    this.ivFloatWindow = ivFloatWindow;
    this.ivList = ivList;
    this.ivRecordStart = ivRecordStart;
    this.ivUnmuteOrMute = ivUnmuteOrMute;
    this.lavRecordEnd = lavRecordEnd;
    this.llBottomBar = llBottomBar;
    this.llLanguageIn = llLanguageIn;
    this.llLanguageOut = llLanguageOut;
    this.llRecordMsg = llRecordMsg;
    this.llRecordReady = llRecordReady;
    this.rvContent = rvContent;
    this.tvDelay = tvDelay;
    this.tvLanguageIn = tvLanguageIn;
    this.tvLanguageOut = tvLanguageOut;
    this.tvRecordMsg = tvRecordMsg;
    this.tvRecordTime = tvRecordTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityCallTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityCallTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root that match the parent's
    // type, while the false flag keeps it from attaching; attaching is done separately just below.
    View root = inflater.inflate(R.layout.ai_activity_call_translation, parent, false);
    // When attachToParent is true the caller must give a non-null parent, otherwise addView fails
    // with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown while the root
    // is already added to parent.
    return bind(root);
  }

  @NonNull
  public static AiActivityCallTranslationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step writes id before it searches, so after a break the variable holds the first id not
    // found; for example, if cl_title_bar and tv_title are both missing, cl_title_bar is reported
    // because it is checked first.
    missingId: {
      id = R.id.cl_title_bar;
      // ViewBindings.findChildViewById searches the children of rootView and not rootView itself,
      // and it casts the result to the declared type, so a view with this id but a different class
      // throws ClassCastException instead of being reported as missing.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_auto_play;
      ImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_float_window;
      ImageView ivFloatWindow = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatWindow == null) {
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

      id = R.id.iv_unmute_or_mute;
      ImageView ivUnmuteOrMute = ViewBindings.findChildViewById(rootView, id);
      if (ivUnmuteOrMute == null) {
        break missingId;
      }

      id = R.id.lav_record_end;
      LottieAnimationView lavRecordEnd = ViewBindings.findChildViewById(rootView, id);
      if (lavRecordEnd == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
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

      id = R.id.ll_record_msg;
      LinearLayout llRecordMsg = ViewBindings.findChildViewById(rootView, id);
      if (llRecordMsg == null) {
        break missingId;
      }

      id = R.id.ll_record_ready;
      LinearLayout llRecordReady = ViewBindings.findChildViewById(rootView, id);
      if (llRecordReady == null) {
        break missingId;
      }

      id = R.id.rv_content;
      CustomRecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast still requires the root itself to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new AiActivityCallTranslationBinding((ConstraintLayout) rootView, clTitleBar, flContent,
          ivAutoPlay, ivBack, ivFloatWindow, ivList, ivRecordStart, ivUnmuteOrMute, lavRecordEnd,
          llBottomBar, llLanguageIn, llLanguageOut, llRecordMsg, llRecordReady, rvContent, tvDelay,
          tvLanguageIn, tvLanguageOut, tvRecordMsg, tvRecordTime, tvTitle);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers cannot tell it apart by type from
    // other null errors.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
