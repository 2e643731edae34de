/*
 * Wraps the views of the activity_lhdc layout in typed fields so callers skip their own lookups.
 * Both inflate overloads build the layout and hand its root to bind. Bind finds each required
 * child by id in a fixed order and wraps the included title layout in a TitleBinding. Only then
 * does it call the private constructor, so no instance holds a missing view.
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

public final class ActivityLhdcBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so the layout's top element must
   * be of that type or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLhdc;

  @NonNull
  public final ImageView imgClLhdc;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLhdc;

  @NonNull
  public final TextView tvLhdcOpenHint;

  private ActivityLhdcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLhdc, @NonNull ImageView imgClLhdc,
      @NonNull TitleBinding title, @NonNull TextView tvHint, @NonNull TextView tvLhdc,
      @NonNull TextView tvLhdcOpenHint) {
    this.rootView = rootView;
    this.clLhdc = clLhdc;
    this.imgClLhdc = imgClLhdc;
    this.title = title;
    this.tvHint = tvHint;
    this.tvLhdc = tvLhdc;
    this.tvLhdcOpenHint = tvLhdcOpenHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLhdcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLhdcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because inflating with attach true returns the parent, not the layout
    // root that bind needs; addView attaches it afterwards, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_lhdc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLhdcBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so with both cl_lhdc and tv_hint absent the exception names
    // cl_lhdc and tv_hint is never checked.
    missingId: {
      id = R.id.cl_lhdc;
      ConstraintLayout clLhdc = ViewBindings.findChildViewById(rootView, id);
      if (clLhdc == null) {
        break missingId;
      }

      id = R.id.img_cl_lhdc;
      ImageView imgClLhdc = ViewBindings.findChildViewById(rootView, id);
      if (imgClLhdc == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_lhdc;
      TextView tvLhdc = ViewBindings.findChildViewById(rootView, id);
      if (tvLhdc == null) {
        break missingId;
      }

      id = R.id.tv_lhdc_open_hint;
      TextView tvLhdcOpenHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLhdcOpenHint == null) {
        break missingId;
      }

      return new ActivityLhdcBinding((ConstraintLayout) rootView, clLhdc, imgClLhdc,
          binding_title, tvHint, tvLhdc, tvLhdcOpenHint);
    }
    // id still holds the absent view's id, and getResourceName expands it to the
    // "<package>:id/<name>" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
