/*
 * Binds the main_acitivity layout, whose children include four RelativeLayout rows, each looked up
 * alongside an ImageView and a TextView, plus a LinearLayout and a FrameLayout. Callers either
 * inflate it, which inflates and then delegates to bind, or pass an existing root to bind. bind
 * resolves all fourteen children in a fixed order and stops at the first that is missing. When
 * every lookup succeeds, it passes the children to the private constructor; otherwise it throws
 * with that id's resource name. The fields are public and final, so callers read them directly and
 * cannot swap them after construction.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * A successful bind guarantees that all fourteen child fields and the root are non-null.
 */
public final class MainAcitivityBinding implements ViewBinding {
  /**
   * The root is kept private and typed as ConstraintLayout; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final ImageView imgIndex;

  @NonNull
  public final ImageView imgMy;

  @NonNull
  public final ImageView imgWhiteNoise;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlIndex;

  @NonNull
  public final RelativeLayout rlMy;

  @NonNull
  public final RelativeLayout rlWhiteNoise;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final TextView tvWhiteNoise;

  /**
   * The parameter order must match the argument order in bind, since many parameters share a type
   * and a swap would still compile.
   */
  private MainAcitivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgContent,
      @NonNull ImageView imgIndex, @NonNull ImageView imgMy, @NonNull ImageView imgWhiteNoise,
      @NonNull LinearLayout llTab, @NonNull FrameLayout mainFragment,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlIndex,
      @NonNull RelativeLayout rlMy, @NonNull RelativeLayout rlWhiteNoise,
      @NonNull TextView tvContent, @NonNull TextView tvIndex, @NonNull TextView tvMy,
      @NonNull TextView tvWhiteNoise) {
    this.rootView = rootView;
    this.imgContent = imgContent;
    this.imgIndex = imgIndex;
    this.imgMy = imgMy;
    this.imgWhiteNoise = imgWhiteNoise;
    this.llTab = llTab;
    this.mainFragment = mainFragment;
    this.rlContent = rlContent;
    this.rlIndex = rlIndex;
    this.rlMy = rlMy;
    this.rlWhiteNoise = rlWhiteNoise;
    this.tvContent = tvContent;
    this.tvIndex = tvIndex;
    this.tvMy = tvMy;
    this.tvWhiteNoise = tvWhiteNoise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAcitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; attaching is done separately
    // below, and only when asked.
    View root = inflater.inflate(R.layout.main_acitivity, parent, false);
    // Passing true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAcitivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving the labeled block by break skips the return and reaches the error path with id set
    // to the last id tried.
    missingId: {
      id = R.id.img_content;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.img_index;
      ImageView imgIndex = ViewBindings.findChildViewById(rootView, id);
      if (imgIndex == null) {
        break missingId;
      }

      id = R.id.img_my;
      ImageView imgMy = ViewBindings.findChildViewById(rootView, id);
      if (imgMy == null) {
        break missingId;
      }

      id = R.id.img_white_noise;
      ImageView imgWhiteNoise = ViewBindings.findChildViewById(rootView, id);
      if (imgWhiteNoise == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of the wrong class with this id throws ClassCastException instead of being reported
      // as missing.
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.main_fragment;
      // The FrameLayout is required like every other child; if it is absent, bind fails even when
      // all the tab views are present.
      FrameLayout mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_index;
      RelativeLayout rlIndex = ViewBindings.findChildViewById(rootView, id);
      if (rlIndex == null) {
        break missingId;
      }

      id = R.id.rl_my;
      RelativeLayout rlMy = ViewBindings.findChildViewById(rootView, id);
      if (rlMy == null) {
        break missingId;
      }

      id = R.id.rl_white_noise;
      RelativeLayout rlWhiteNoise = ViewBindings.findChildViewById(rootView, id);
      if (rlWhiteNoise == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_white_noise;
      TextView tvWhiteNoise = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteNoise == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeed; the root must also be a
      // ConstraintLayout, or this cast throws.
      return new MainAcitivityBinding((ConstraintLayout) rootView, imgContent, imgIndex, imgMy,
          imgWhiteNoise, llTab, mainFragment, rlContent, rlIndex, rlMy, rlWhiteNoise, tvContent,
          tvIndex, tvMy, tvWhiteNoise);
    }
    // Only the first missing view is named; for example, a missing rl_my stops the lookups before
    // tv_content, tv_index, tv_my and tv_white_noise are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
