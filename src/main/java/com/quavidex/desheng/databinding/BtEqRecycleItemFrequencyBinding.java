/*
 * Binds the bt_eq_recycle_item_frequency layout. Its ConstraintLayout root holds a
 * VerticalSeekBar, a TextView, a RelativeLayout and ten plain views, v_1 to v_9 and v_center.
 * Callers inflate it, optionally under a parent, and read the fields directly. bind resolves all
 * thirteen children by id in a fixed order and throws a NullPointerException naming the first one
 * that is absent. Each field is final and set once, so a binding stays tied to the one root it was
 * built from.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.quavidex.desheng.dev.widget.VerticalSeekBar;

public final class BtEqRecycleItemFrequencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout line;

  /**
   * Typed as the app's own VerticalSeekBar, so the lookup result is cast to it on assignment; a
   * view with this id of another class throws ClassCastException in bind.
   */
  @NonNull
  public final VerticalSeekBar seekbar;

  @NonNull
  public final TextView tvGain;

  /**
   * v1 to v9 and vCenter are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  @NonNull
  public final View v5;

  @NonNull
  public final View v6;

  @NonNull
  public final View v7;

  @NonNull
  public final View v8;

  @NonNull
  public final View v9;

  @NonNull
  public final View vCenter;

  /**
   * Arguments arrive in the order of bind's lookups; the constructor does no checks of its own.
   */
  private BtEqRecycleItemFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout line, @NonNull VerticalSeekBar seekbar, @NonNull TextView tvGain,
      @NonNull View v1, @NonNull View v2, @NonNull View v3, @NonNull View v4, @NonNull View v5,
      @NonNull View v6, @NonNull View v7, @NonNull View v8, @NonNull View v9,
      @NonNull View vCenter) {
    this.rootView = rootView;
    this.line = line;
    this.seekbar = seekbar;
    this.tvGain = tvGain;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
    this.v7 = v7;
    this.v8 = v8;
    this.v9 = v9;
    this.vCenter = vCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtEqRecycleItemFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped, and the root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtEqRecycleItemFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root's layout_ attributes become params for that
    // parent. Attaching, if wanted, happens separately below.
    View root = inflater.inflate(R.layout.bt_eq_recycle_item_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtEqRecycleItemFrequencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The thirteen lookups run in sequence. For example, if only v_5 is missing, line, seekbar,
    // tv_gain and v_1 to v_4 are found first and id ends at R.id.v_5.
    missingId: {
      id = R.id.line;
      RelativeLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.seekbar;
      VerticalSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_gain;
      TextView tvGain = ViewBindings.findChildViewById(rootView, id);
      if (tvGain == null) {
        break missingId;
      }

      id = R.id.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v_2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v_3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v_4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = R.id.v_5;
      View v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      id = R.id.v_6;
      View v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      id = R.id.v_7;
      View v7 = ViewBindings.findChildViewById(rootView, id);
      if (v7 == null) {
        break missingId;
      }

      id = R.id.v_8;
      View v8 = ViewBindings.findChildViewById(rootView, id);
      if (v8 == null) {
        break missingId;
      }

      id = R.id.v_9;
      View v9 = ViewBindings.findChildViewById(rootView, id);
      if (v9 == null) {
        break missingId;
      }

      id = R.id.v_center;
      View vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root cast assumes a ConstraintLayout.
      return new BtEqRecycleItemFrequencyBinding((ConstraintLayout) rootView, line, seekbar, tvGain,
          v1, v2, v3, v4, v5, v6, v7, v8, v9, vCenter);
    }
    // The id left by the failed lookup becomes a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
