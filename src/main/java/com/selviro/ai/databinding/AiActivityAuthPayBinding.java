/*
 * Gives typed access to the auth-pay screen: a checkbox, a back image, two option rows, four
 * numbered price rows each with price, old-price and time texts, plus activate, device-info and
 * free-trial texts. The inflate overloads create the view tree, and bind resolves all 23 required
 * children by ID before constructing the holder through its private constructor. If any view is
 * missing, nothing is built and bind throws naming that view. The fields are final and set once,
 * so a holder always refers to the tree it was bound from.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiActivityAuthPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only CheckBox in the holder; the other 22 children are images, linear layouts or
   * text views.
   */
  @NonNull
  public final CheckBox cbUserAgreeCheck;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDemoVideo;

  @NonNull
  public final LinearLayout llFreeTrial;

  /**
   * The price views come in four numbered sets sharing suffixes 1 to 4 across llPrice, tvPrice,
   * tvPriceOld and tvPriceTime. No array or index ties them together, so code that walks the
   * options must name each field explicitly and keep the suffixes matched.
   */
  @NonNull
  public final LinearLayout llPrice1;

  @NonNull
  public final LinearLayout llPrice2;

  @NonNull
  public final LinearLayout llPrice3;

  @NonNull
  public final LinearLayout llPrice4;

  @NonNull
  public final TextView tvActivateNow;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvFreeTrialTime;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvPrice3;

  @NonNull
  public final TextView tvPrice4;

  @NonNull
  public final TextView tvPriceOld1;

  @NonNull
  public final TextView tvPriceOld2;

  @NonNull
  public final TextView tvPriceOld3;

  @NonNull
  public final TextView tvPriceOld4;

  @NonNull
  public final TextView tvPriceTime1;

  @NonNull
  public final TextView tvPriceTime2;

  @NonNull
  public final TextView tvPriceTime3;

  @NonNull
  public final TextView tvPriceTime4;

  /**
   * All 24 arguments are positional and 16 of them share the TextView type. A swapped pair here or
   * in the call inside bind would still compile but wire the wrong view to a field, so the
   * parameter order must match that call exactly.
   */
  private AiActivityAuthPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbUserAgreeCheck, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDemoVideo, @NonNull LinearLayout llFreeTrial,
      @NonNull LinearLayout llPrice1, @NonNull LinearLayout llPrice2,
      @NonNull LinearLayout llPrice3, @NonNull LinearLayout llPrice4,
      @NonNull TextView tvActivateNow, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvFreeTrialTime, @NonNull TextView tvPrice1, @NonNull TextView tvPrice2,
      @NonNull TextView tvPrice3, @NonNull TextView tvPrice4, @NonNull TextView tvPriceOld1,
      @NonNull TextView tvPriceOld2, @NonNull TextView tvPriceOld3, @NonNull TextView tvPriceOld4,
      @NonNull TextView tvPriceTime1, @NonNull TextView tvPriceTime2,
      @NonNull TextView tvPriceTime3, @NonNull TextView tvPriceTime4) {
    this.rootView = rootView;
    this.cbUserAgreeCheck = cbUserAgreeCheck;
    this.ivBack = ivBack;
    this.llDemoVideo = llDemoVideo;
    this.llFreeTrial = llFreeTrial;
    this.llPrice1 = llPrice1;
    this.llPrice2 = llPrice2;
    this.llPrice3 = llPrice3;
    this.llPrice4 = llPrice4;
    this.tvActivateNow = tvActivateNow;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvFreeTrialTime = tvFreeTrialTime;
    this.tvPrice1 = tvPrice1;
    this.tvPrice2 = tvPrice2;
    this.tvPrice3 = tvPrice3;
    this.tvPrice4 = tvPrice4;
    this.tvPriceOld1 = tvPriceOld1;
    this.tvPriceOld2 = tvPriceOld2;
    this.tvPriceOld3 = tvPriceOld3;
    this.tvPriceOld4 = tvPriceOld4;
    this.tvPriceTime1 = tvPriceTime1;
    this.tvPriceTime2 = tvPriceTime2;
    this.tvPriceTime3 = tvPriceTime3;
    this.tvPriceTime4 = tvPriceTime4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout from the interface's View, so callers can
    // use layout-specific methods on the root without casting.
    return rootView;
  }

  @NonNull
  public static AiActivityAuthPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityAuthPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when a parent is given, so the value returned
    // is the layout's own root that bind expects. The parent's layout params still apply.
    View root = inflater.inflate(R.layout.ai_activity_auth_pay, parent, false);
    if (attachToParent) {
      // This line throws NullPointerException if attachToParent is true but parent is null; only
      // the three-argument overload can reach it that way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityAuthPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed order, and a break skips every later lookup. Only the first
    // missing ID is reported, even when several views are absent, so fixing one missing view can
    // expose the next.
    missingId: {
      // Each step sets id before its lookup so that, after a break, id still names the view that
      // failed, not the last one found.
      id = R.id.cb_user_agree_check;
      CheckBox cbUserAgreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreeCheck == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_demo_video;
      LinearLayout llDemoVideo = ViewBindings.findChildViewById(rootView, id);
      if (llDemoVideo == null) {
        break missingId;
      }

      id = R.id.ll_free_trial;
      LinearLayout llFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (llFreeTrial == null) {
        break missingId;
      }

      // The four price rows are checked in numeric order 1 to 4, and each price text family
      // follows the same order further down.
      id = R.id.ll_price1;
      LinearLayout llPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (llPrice1 == null) {
        break missingId;
      }

      id = R.id.ll_price2;
      LinearLayout llPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (llPrice2 == null) {
        break missingId;
      }

      id = R.id.ll_price3;
      LinearLayout llPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (llPrice3 == null) {
        break missingId;
      }

      id = R.id.ll_price4;
      LinearLayout llPrice4 = ViewBindings.findChildViewById(rootView, id);
      if (llPrice4 == null) {
        break missingId;
      }

      id = R.id.tv_activate_now;
      TextView tvActivateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateNow == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_time;
      TextView tvFreeTrialTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialTime == null) {
        break missingId;
      }

      // Every TextView lookup here is required; a layout variant without, say, tv_price4 makes the
      // whole bind throw rather than leaving that field null.
      id = R.id.tv_price1;
      TextView tvPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_price2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tv_price3;
      TextView tvPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice3 == null) {
        break missingId;
      }

      id = R.id.tv_price4;
      TextView tvPrice4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice4 == null) {
        break missingId;
      }

      id = R.id.tv_price_old1;
      TextView tvPriceOld1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld1 == null) {
        break missingId;
      }

      id = R.id.tv_price_old2;
      TextView tvPriceOld2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld2 == null) {
        break missingId;
      }

      id = R.id.tv_price_old3;
      TextView tvPriceOld3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld3 == null) {
        break missingId;
      }

      id = R.id.tv_price_old4;
      TextView tvPriceOld4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld4 == null) {
        break missingId;
      }

      id = R.id.tv_price_time1;
      TextView tvPriceTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTime1 == null) {
        break missingId;
      }

      id = R.id.tv_price_time2;
      TextView tvPriceTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTime2 == null) {
        break missingId;
      }

      id = R.id.tv_price_time3;
      TextView tvPriceTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTime3 == null) {
        break missingId;
      }

      id = R.id.tv_price_time4;
      TextView tvPriceTime4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTime4 == null) {
        break missingId;
      }

      // The root cast assumes the inflated layout's top view is a ConstraintLayout; another root
      // type fails here with ClassCastException after all 23 lookups have passed.
      return new AiActivityAuthPayBinding((ConstraintLayout) rootView, cbUserAgreeCheck, ivBack,
          llDemoVideo, llFreeTrial, llPrice1, llPrice2, llPrice3, llPrice4, tvActivateNow,
          tvDeviceInfo, tvFreeTrialTime, tvPrice1, tvPrice2, tvPrice3, tvPrice4, tvPriceOld1,
          tvPriceOld2, tvPriceOld3, tvPriceOld4, tvPriceTime1, tvPriceTime2, tvPriceTime3,
          tvPriceTime4);
    }
    // This line is reached only when a lookup broke out early. getResourceName converts the stored
    // id into its readable resource name, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
