/*
 * Gives typed access to the five child views of the fragment_upgrade_fail_dm02 layout, two images
 * and three text views, under a ConstraintLayout root. Both inflate overloads end in bind, which
 * can also take a view inflated elsewhere. bind looks up each id in turn and calls the private
 * constructor only after every lookup succeeds, so a returned object never holds a null field. A
 * layout lacking any of the ids produces a NullPointerException instead of an object.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class FragmentUpgradeFailDm02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imgFail;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRetry;

  private FragmentUpgradeFailDm02Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView imgFail, @NonNull TextView tvFail,
      @NonNull TextView tvName, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.icon = icon;
    this.imgFail = imgFail;
    this.tvFail = tvFail;
    this.tvName = tvName;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeFailDm02Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeFailDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attaching
    // happens in the next step, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_upgrade_fail_dm02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeFailDm02Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, so when several are absent the one
      // reported is the alphabetically first.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img_fail;
      ImageView imgFail = ViewBindings.findChildViewById(rootView, id);
      if (imgFail == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentUpgradeFailDm02Binding((ConstraintLayout) rootView, icon, imgFail, tvFail,
          tvName, tvRetry);
    }
    // Reached only through a break, with id still holding the failed lookup; if icon and img_fail
    // exist but tv_fail does not, the message ends with the full resource name of tv_fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
