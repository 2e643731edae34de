/*
 * Binds the dev_key_activity_air_fit layout under a ConstraintLayout root. It exposes a
 * FrameLayout container, a key image, a LinearLayout with two side labels and a nested title
 * binding. inflate creates the tree and attaches it only if requested, then passes the root to
 * bind. bind requires all six children, fetches them in a fixed order and wraps the title before
 * checking the labels. The first missing id ends the sequence and is reported in a
 * NullPointerException, so no binding is returned with a null field.
 */
package com.quavidex.desheng.databinding;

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

import com.quavidex.desheng.R;

public final class DevKeyActivityAirFitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is a FrameLayout slot in the layout; the binding only holds it, and filling it is
   * left to the screen code.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivKey;

  /**
   * llSide and the two side TextViews are bound separately, so the labels can be changed without
   * going through the LinearLayout.
   */
  @NonNull
  public final LinearLayout llSide;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvLeftSide;

  @NonNull
  public final TextView tvRightSide;

  private DevKeyActivityAirFitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivKey, @NonNull LinearLayout llSide,
      @NonNull TitleBinding title, @NonNull TextView tvLeftSide, @NonNull TextView tvRightSide) {
    this.rootView = rootView;
    this.container = container;
    this.ivKey = ivKey;
    this.llSide = llSide;
    this.title = title;
    this.tvLeftSide = tvLeftSide;
    this.tvRightSide = tvRightSide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevKeyActivityAirFitBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload produces a detached tree with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyActivityAirFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView below does that only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dev_key_activity_air_fit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevKeyActivityAirFitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The order of lookups fixes which name a failure reports. With tv_left_side and tv_right_side
    // both missing, the message names tv_left_side.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_key;
      ImageView ivKey = ViewBindings.findChildViewById(rootView, id);
      if (ivKey == null) {
        break missingId;
      }

      id = R.id.ll_side;
      LinearLayout llSide = ViewBindings.findChildViewById(rootView, id);
      if (llSide == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is wrapped as soon as it is found, before the two label checks that may still
      // fail.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_left_side;
      TextView tvLeftSide = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSide == null) {
        break missingId;
      }

      id = R.id.tv_right_side;
      TextView tvRightSide = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSide == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root; any other view type
      // fails here with a ClassCastException.
      return new DevKeyActivityAirFitBinding((ConstraintLayout) rootView, container, ivKey, llSide,
          binding_title, tvLeftSide, tvRightSide);
    }
    // id holds the value from the step that broke out, so the resource name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
