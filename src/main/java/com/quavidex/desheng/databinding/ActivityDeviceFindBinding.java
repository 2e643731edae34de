/*
 * Binds the activity_device_find layout to typed references for its twelve required children: one
 * ConstraintLayout, three ImageViews, two LinearLayouts and six TextViews. The inflate methods
 * inflate the layout and hand its root to bind, and bind can also be called directly on a root
 * that is already inflated. bind looks up each id below the root in a fixed order and builds the
 * object only if all twelve are found; otherwise it throws a NullPointerException that names the
 * missing id. No field is a nested binding, and every field is final.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivityDeviceFindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPosition;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final LinearLayout llNavigation;

  @NonNull
  public final ImageView swNearFind;

  @NonNull
  public final TextView textDevice;

  @NonNull
  public final TextView textMac;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance exists only after bind has found all twelve views.
   */
  private ActivityDeviceFindBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout clTitleBar,
                                    @NonNull ImageView ivBack, @NonNull ImageView ivPosition,
                                    @NonNull LinearLayout llControl,
                                    @NonNull LinearLayout llNavigation,
                                    @NonNull ImageView swNearFind, @NonNull TextView textDevice,
                                    @NonNull TextView textMac, @NonNull TextView tvDistance,
                                    @NonNull TextView tvLocation, @NonNull TextView tvTime,
                                    @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivPosition = ivPosition;
    this.llControl = llControl;
    this.llNavigation = llNavigation;
    this.swNearFind = swNearFind;
    this.textDevice = textDevice;
    this.textMac = textMac;
    this.tvDistance = tvDistance;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFindBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFindBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Each step sets id before searching, so on a break the exception names exactly the view that
    // failed; moving a search ahead of its id assignment would report the wrong name.
    missingId:
    {
      // The lookups stop at the first miss, so if both iv_back and tv_title are absent, only
      // iv_back is reported.
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_position;
      ImageView ivPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivPosition == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_navigation;
      LinearLayout llNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llNavigation == null) {
        break missingId;
      }

      id = R.id.sw_near_find;
      // sw_near_find is bound as an ImageView; if the layout gives that id another view type, this
      // assignment from the generic lookup throws ClassCastException.
      ImageView swNearFind = ViewBindings.findChildViewById(rootView, id);
      if (swNearFind == null) {
        break missingId;
      }

      id = R.id.text_device;
      TextView textDevice = ViewBindings.findChildViewById(rootView, id);
      if (textDevice == null) {
        break missingId;
      }

      id = R.id.text_mac;
      TextView textMac = ViewBindings.findChildViewById(rootView, id);
      if (textMac == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve ids were found; rootView must itself be a ConstraintLayout
      // for this cast.
      return new ActivityDeviceFindBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          ivPosition, llControl, llNavigation, swNearFind, textDevice, textMac, tvDistance,
          tvLocation, tvTime, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
