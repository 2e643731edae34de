/*
 * Holds typed references to the views of the dev_key_item_mc01 layout. These are a LinearLayout
 * root, four numbered sets of views (rl_key_n, iv_key_n and tv_function_key_n for n from 1 to 4)
 * and one tv_key text view. Both inflate overloads inflate the layout and then call bind, and
 * callers holding an existing view call bind directly. bind resolves every child by ID once and
 * passes them all to the private constructor, so later code reads fields instead of searching the
 * tree.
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

public final class DevKeyItemMc01Binding implements ViewBinding {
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
   * This is not a looked-up child: bind sets it to the root view itself, so rlItem and getRoot()
   * return the same LinearLayout.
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
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument; the constructor only stores them.
   */
  private DevKeyItemMc01Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivKey1,
      @NonNull ImageView ivKey2, @NonNull ImageView ivKey3, @NonNull ImageView ivKey4,
      @NonNull LinearLayout rlItem, @NonNull RelativeLayout rlKey1, @NonNull RelativeLayout rlKey2,
      @NonNull RelativeLayout rlKey3, @NonNull RelativeLayout rlKey4,
      @NonNull TextView tvFunctionKey1, @NonNull TextView tvFunctionKey2,
      @NonNull TextView tvFunctionKey3, @NonNull TextView tvFunctionKey4, @NonNull TextView tvKey) {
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
    this.tvFunctionKey4 = tvFunctionKey4;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevKeyItemMc01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyItemMc01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true, but passing parent still
    // lets the inflater give the root layout params from it. Attaching is done in the next step
    // instead, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dev_key_item_mc01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind throws NullPointerException for the first required ID not found in lookup order. For
   * example, with both iv_key_2 and tv_key missing, only iv_key_2 is named, because the block
   * exits at the first null.
   */
  @NonNull
  public static DevKeyItemMc01Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break skips the return and falls through to the throw below, with id still holding the
    // ID that just failed.
    missingId: {
      id = R.id.iv_key_1;
      // The generic result is cast on assignment, so a view with this ID but a different class
      // throws ClassCastException instead of the missing-view error.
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

      // This line has no lookup and no null check: a root that is not a LinearLayout throws
      // ClassCastException here, before any rl_key lookup runs.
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

      return new DevKeyItemMc01Binding((LinearLayout) rootView, ivKey1, ivKey2, ivKey3, ivKey4,
          rlItem, rlKey1, rlKey2, rlKey3, rlKey4, tvFunctionKey1, tvFunctionKey2, tvFunctionKey3,
          tvFunctionKey4, tvKey);
    }
    // getResourceName turns the int ID into its full resource name, so the message names the ID
    // itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
