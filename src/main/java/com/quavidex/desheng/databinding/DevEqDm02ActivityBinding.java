/*
 * Holds typed, non-null references to the views of the dev_eq_dm02_activity layout, whose root
 * must be a LinearLayout. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up five required children by id and wraps the title child in its own
 * TitleBinding. It constructs the binding only after every lookup succeeds; otherwise it throws a
 * NullPointerException that names the first id it could not find. All fields are final, so one
 * instance always describes the same inflated tree.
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

public final class DevEqDm02ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clCustom;

  @NonNull
  public final ImageView imgCustomIcon;

  @NonNull
  public final RecyclerView rcvEq;

  /**
   * title is a nested binding rather than a plain view, so the title bar's own children are
   * reached through it.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvCustom;

  private DevEqDm02ActivityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout clCustom,
      @NonNull ImageView imgCustomIcon, @NonNull RecyclerView rcvEq, @NonNull TitleBinding title,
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
  public static DevEqDm02ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere;
    // the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevEqDm02ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. A true attachToParent therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dev_eq_dm02_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevEqDm02ActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The lookups run in a fixed order, so when several views are absent the message names the
    // earliest. For example, if img_custom_icon and tv_custom are both missing, the break at
    // img_custom_icon fires first.
    missingId: {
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
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root. Any other view type fails
      // here with a ClassCastException, after all the children were already found.
      return new DevEqDm02ActivityBinding((LinearLayout) rootView, clCustom, imgCustomIcon,
          rcvEq, binding_title, tvCustom);
    }
    // This is reached only through a break, with id still holding the view that was not found.
    // getResourceName turns that int into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
