/*
 * Binds the dev_key_activity_mc01 layout under a ConstraintLayout root: a FrameLayout container, a
 * key image, a LinearLayout holding left and right side labels, and a nested title binding.
 * inflate builds the tree, attaches it only if requested and then calls bind. bind resolves the
 * six ids in a fixed order, wrapping the title as soon as it appears. It returns a binding only
 * when none of the lookups is null; the first missing id is reported through a
 * NullPointerException.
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

public final class DevKeyActivityMc01Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is a FrameLayout placeholder; this binding holds a reference to it but puts nothing
   * inside it.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivKey;

  /**
   * llSide groups the two side labels, but each label is also bound on its own, so either can be
   * changed directly.
   */
  @NonNull
  public final LinearLayout llSide;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvLeftSide;

  @NonNull
  public final TextView tvRightSide;

  private DevKeyActivityMc01Binding(@NonNull ConstraintLayout rootView,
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
  public static DevKeyActivityMc01Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyActivityMc01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does that only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dev_key_activity_mc01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevKeyActivityMc01Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // Lookups run top to bottom and the first null wins. If only tv_right_side is absent, the five
    // earlier views are all found before the break.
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
      // The nested title binding is created before the two label checks, so it is built even when
      // a later label is missing.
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

      // The cast requires rootView to be this layout's ConstraintLayout root; any other root type
      // fails here.
      return new DevKeyActivityMc01Binding((ConstraintLayout) rootView, container, ivKey, llSide,
          binding_title, tvLeftSide, tvRightSide);
    }
    // This is reached only by a break, so id identifies the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
