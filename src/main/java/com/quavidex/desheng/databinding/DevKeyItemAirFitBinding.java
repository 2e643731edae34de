/*
 * Wraps the views of the dev_key_item_air_fit layout in one object: a LinearLayout root holding
 * four key slots, each with a RelativeLayout, an ImageView and a function TextView, plus a single
 * tvKey TextView. Both inflate methods end in bind, which finds every child by id and only then
 * calls the private constructor. A tree that lacks any required id yields no binding at all. All
 * fields are final and set once, so one instance always points into one view tree.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevKeyItemAirFitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivKey1;

  @NonNull
  public final ImageView ivKey2;

  @NonNull
  public final ImageView ivKey3;

  @NonNull
  public final ImageView ivKey4;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child, so changing its type means changing the layout's root element too.
   */
  @NonNull
  public final LinearLayout rlItem;

  @NonNull
  public final RelativeLayout rlKey1;

  @NonNull
  public final RelativeLayout rlKey2;

  @NonNull
  public final RelativeLayout rlKey3;

  @NonNull
  public final RelativeLayout rlKey4;

  @NonNull
  public final TextView tvFunctionKey1;

  @NonNull
  public final TextView tvFunctionKey2;

  @NonNull
  public final TextView tvFunctionKey3;

  @NonNull
  public final TextView tvFunctionKey4;

  @NonNull
  public final TextView tvKey;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument arrives here
   * as null.
   */
  private DevKeyItemAirFitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivKey1,
      @NonNull ImageView ivKey2, @NonNull ImageView ivKey3, @NonNull ImageView ivKey4,
      @NonNull LinearLayout rlItem, @NonNull RelativeLayout rlKey1,
      @NonNull RelativeLayout rlKey2, @NonNull RelativeLayout rlKey3,
      @NonNull RelativeLayout rlKey4, @NonNull TextView tvFunctionKey1,
      @NonNull TextView tvFunctionKey2, @NonNull TextView tvFunctionKey3,
      @NonNull TextView tvFunctionKey4, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.ivKey1 = ivKey1;
    this.ivKey2 = ivKey2;
    this.ivKey3 = ivKey3;
    this.ivKey4 = ivKey4;
    this.rlItem = rlItem;
    this.rlKey1 = rlKey1;
    this.rlKey2 = rlKey2;
    this.rlKey3 = rlKey3;
    this.rlKey4 = rlKey4;
    this.tvFunctionKey1 = tvFunctionKey1;
    this.tvFunctionKey2 = tvFunctionKey2;
    this.tvFunctionKey3 = tvFunctionKey3;
    this.tvFunctionKey4 =
        tvFunctionKey4;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevKeyItemAirFitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not turned into params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyItemAirFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so parent only supplies layout params and the addView below
    // does any attaching; attachToParent set to true with a null parent throws at that addView.
    View root = inflater.inflate(R.layout.dev_key_item_air_fit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevKeyItemAirFitBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // A null lookup breaks out of this block with id still holding that view's id, which skips the
    // constructor. Lookups run in the order written, so if both iv_key_3 and tv_key are absent,
    // the error names iv_key_3.
    missingId: {
      id = R.id.iv_key_1;
      ImageView ivKey1 = ViewBindings.findChildViewById(rootView, id);
      if (ivKey1 == null) {
        break missingId;
      }

      id = R.id.iv_key_2;
      ImageView ivKey2 = ViewBindings.findChildViewById(rootView, id);
      if (ivKey2 == null) {
        break missingId;
      }

      id = R.id.iv_key_3;
      ImageView ivKey3 = ViewBindings.findChildViewById(rootView, id);
      if (ivKey3 == null) {
        break missingId;
      }

      id = R.id.iv_key_4;
      ImageView ivKey4 = ViewBindings.findChildViewById(rootView, id);
      if (ivKey4 == null) {
        break missingId;
      }

      // This cast is not checked like the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout rlItem = (LinearLayout) rootView;

      id = R.id.rl_key_1;
      RelativeLayout rlKey1 = ViewBindings.findChildViewById(rootView, id);
      if (rlKey1 == null) {
        break missingId;
      }

      id = R.id.rl_key_2;
      RelativeLayout rlKey2 = ViewBindings.findChildViewById(rootView, id);
      if (rlKey2 == null) {
        break missingId;
      }

      id = R.id.rl_key_3;
      RelativeLayout rlKey3 = ViewBindings.findChildViewById(rootView, id);
      if (rlKey3 == null) {
        break missingId;
      }

      id = R.id.rl_key_4;
      RelativeLayout rlKey4 = ViewBindings.findChildViewById(rootView, id);
      if (rlKey4 == null) {
        break missingId;
      }

      id = R.id.tv_function_key_1;
      TextView tvFunctionKey1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionKey1 == null) {
        break missingId;
      }

      id = R.id.tv_function_key_2;
      TextView tvFunctionKey2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionKey2 == null) {
        break missingId;
      }

      id = R.id.tv_function_key_3;
      TextView tvFunctionKey3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionKey3 == null) {
        break missingId;
      }

      id = R.id.tv_function_key_4;
      TextView tvFunctionKey4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionKey4 == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // This is reached only when all thirteen child lookups returned views.
      return new DevKeyItemAirFitBinding((LinearLayout) rootView, ivKey1, ivKey2, ivKey3, ivKey4,
          rlItem, rlKey1, rlKey2, rlKey3, rlKey4, tvFunctionKey1, tvFunctionKey2, tvFunctionKey3,
          tvFunctionKey4, tvKey);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // reads like ...:id/tv_key rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
