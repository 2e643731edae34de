/*
 * Binds the activity_eq layout, whose root is a LinearLayout, to typed references for a
 * RelativeLayout, an ImageView, a RecyclerView, a TextView and a nested TitleBinding. The inflate
 * methods pass the inflated root to bind, which checks the five ids in order and throws a
 * NullPointerException naming the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivityEqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a RelativeLayout, so the view with id cl_custom must be a RelativeLayout or a
   * subclass of it, or the lookup throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout clCustom;

  @NonNull
  public final ImageView imgCustomIcon;

  @NonNull
  public final RecyclerView rcvEq;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvCustom;

  private ActivityEqBinding(@NonNull LinearLayout rootView,
                            @NonNull RelativeLayout clCustom, @NonNull ImageView imgCustomIcon,
                            @NonNull RecyclerView rcvEq, @NonNull TitleBinding title,
                            @NonNull TextView tvCustom) {
    this.rootView = rootView;
    this.clCustom = clCustom;
    this.imgCustomIcon = imgCustomIcon;
    this.rcvEq = rcvEq;
    this.title = title;
    this.tvCustom = tvCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root itself, which bind needs; attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId:
    {
      id = R.id.cl_custom;
      RelativeLayout clCustom = ViewBindings.findChildViewById(rootView, id);
      if (clCustom == null) {
        break missingId;
      }

      id = R.id.img_custom_icon;
      ImageView imgCustomIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomIcon == null) {
        break missingId;
      }

      id = R.id.rcv_eq;
      RecyclerView rcvEq = ViewBindings.findChildViewById(rootView, id);
      if (rcvEq == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Wraps the found title view in its own binding object.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ActivityEqBinding((LinearLayout) rootView, clCustom, imgCustomIcon, rcvEq,
          binding_title, tvCustom);
    }
    // Reached only after a break, with id set to the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
