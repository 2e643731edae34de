/*
 * Binds the dev_add_maunal_found_empty layout to typed fields for one image and four text views.
 * It is used standalone through inflate, and DevAddManualSearchActivity3Binding also calls its
 * bind directly on an included view. bind finds the children in a fixed order, throws on the first
 * one missing, and otherwise builds the instance.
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

public final class DevAddMaunalFoundEmptyBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view that bind cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvRetry;

  private DevAddMaunalFoundEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgEmpty, @NonNull TextView tvHint, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.tvHint = tvHint;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddMaunalFoundEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddMaunalFoundEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument inflate the parent is null and attachToParent is false, so the view is
    // returned with no parent.
    View root = inflater.inflate(R.layout.dev_add_maunal_found_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddMaunalFoundEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId:
    {
      // The lookups run in field order, img_empty first, so when this layout is included
      // elsewhere, a missing img_empty is reported before the others are checked.
      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, including when it is the root of an
      // included layout.
      return new DevAddMaunalFoundEmptyBinding((ConstraintLayout) rootView, imgEmpty, tvHint,
          tvHint1, tvHint2, tvRetry);
    }
    // For example, if tv_hint_2 is absent, the break leaves id at R.id.tv_hint_2, and
    // getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
