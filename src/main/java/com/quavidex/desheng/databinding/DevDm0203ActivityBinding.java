/*
 * Gives typed access to the views of the dev_dm0203_activity layout through final fields, so
 * callers avoid repeated id lookups. Both inflate methods build the tree from that layout, attach
 * it to a parent only when asked, and pass the root to bind. bind fetches each required child by
 * id in a set order, builds a TitleBinding from the title child, and calls the private constructor
 * only after all of them succeed. A single failed lookup makes bind throw before any instance
 * exists, so every looked-up field of a constructed binding is non-null. bind casts the root, so
 * it must be a ConstraintLayout.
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

/**
 * Stores final references only; an instance is valid for the single view tree it was bound to.
 */
public final class DevDm0203ActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ConstraintLayout clEq;

  @NonNull
  public final ConstraintLayout clGame;

  @NonNull
  public final ConstraintLayout clKey;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ConstraintLayout clNoise;

  @NonNull
  public final ImageView imgBattery;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final ImageView imgDelaySwitch;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgNoiseClose;

  @NonNull
  public final ImageView imgNoiseOpen;

  @NonNull
  public final ImageView imgNoiseOpenComfort;

  @NonNull
  public final ImageView imgNoiseOpenWind;

  @NonNull
  public final ImageView imgNoiseTransparent;

  /**
   * Nested binding created by TitleBinding.bind from the view with id title.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvEq;

  @NonNull
  public final TextView tvNoise;

  @NonNull
  public final TextView tvNoiseLevel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTransparent;

  @NonNull
  public final TextView tvWindDenoise;

  /**
   * Private so that only bind creates instances, after it has checked each view for null.
   */
  private DevDm0203ActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBattery, @NonNull ConstraintLayout clEq,
      @NonNull ConstraintLayout clGame, @NonNull ConstraintLayout clKey,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clNoise,
      @NonNull ImageView imgBattery, @NonNull ImageView imgConnect,
      @NonNull ImageView imgDelaySwitch, @NonNull ImageView imgIcon,
      @NonNull ImageView imgNoiseClose, @NonNull ImageView imgNoiseOpen,
      @NonNull ImageView imgNoiseOpenComfort, @NonNull ImageView imgNoiseOpenWind,
      @NonNull ImageView imgNoiseTransparent, @NonNull TitleBinding title,
      @NonNull TextView tvBattery, @NonNull TextView tvConnectState, @NonNull TextView tvEq,
      @NonNull TextView tvNoise, @NonNull TextView tvNoiseLevel, @NonNull TextView tvTime,
      @NonNull TextView tvTransparent, @NonNull TextView tvWindDenoise) {
    this.rootView = rootView;
    this.clBattery = clBattery;
    this.clEq = clEq;
    this.clGame = clGame;
    this.clKey = clKey;
    this.clMore = clMore;
    this.clNoise = clNoise;
    this.imgBattery = imgBattery;
    this.imgConnect = imgConnect;
    this.imgDelaySwitch = imgDelaySwitch;
    this.imgIcon = imgIcon;
    this.imgNoiseClose = imgNoiseClose;
    this.imgNoiseOpen = imgNoiseOpen;
    this.imgNoiseOpenComfort = imgNoiseOpenComfort;
    this.imgNoiseOpenWind = imgNoiseOpenWind;
    this.imgNoiseTransparent = imgNoiseTransparent;
    this.title = title;
    this.tvBattery = tvBattery;
    this.tvConnectState = tvConnectState;
    this.tvEq = tvEq;
    this.tvNoise = tvNoise;
    this.tvNoiseLevel = tvNoiseLevel;
    this.tvTime = tvTime;
    this.tvTransparent = tvTransparent;
    this.tvWindDenoise = tvWindDenoise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the root stored at construction; no lookup happens here.
    return rootView;
  }

  @NonNull
  public static DevDm0203ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater cannot create LayoutParams for the root, so its layout_
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevDm0203ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on every path, so the returned view is the layout root, not the
    // parent; a given parent only supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.dev_dm0203_activity, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevDm0203ActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break exits this block past the return, with id left at the lookup that failed. For
    // example, if the first six containers and img_battery are found but img_connect is not, id
    // equals R.id.img_connect when the block exits and the error names img_connect; the remaining
    // ids are never tried.
    missingId: {
      id = R.id.cl_battery;
      // The lookup covers rootView's children and yields null when the id is absent; a present
      // view of another type fails with ClassCastException at this assignment, not with the
      // missing-id error.
      ConstraintLayout clBattery = ViewBindings.findChildViewById(rootView, id);
      if (clBattery == null) {
        break missingId;
      }

      id = R.id.cl_eq;
      ConstraintLayout clEq = ViewBindings.findChildViewById(rootView, id);
      if (clEq == null) {
        break missingId;
      }

      id = R.id.cl_game;
      ConstraintLayout clGame = ViewBindings.findChildViewById(rootView, id);
      if (clGame == null) {
        break missingId;
      }

      id = R.id.cl_key;
      ConstraintLayout clKey = ViewBindings.findChildViewById(rootView, id);
      if (clKey == null) {
        break missingId;
      }

      id = R.id.cl_more;
      ConstraintLayout clMore = ViewBindings.findChildViewById(rootView, id);
      if (clMore == null) {
        break missingId;
      }

      id = R.id.cl_noise;
      ConstraintLayout clNoise = ViewBindings.findChildViewById(rootView, id);
      if (clNoise == null) {
        break missingId;
      }

      id = R.id.img_battery;
      ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgBattery == null) {
        break missingId;
      }

      id = R.id.img_connect;
      ImageView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = R.id.img_delay_switch;
      ImageView imgDelaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgDelaySwitch == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.img_noise_close;
      ImageView imgNoiseClose = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseClose == null) {
        break missingId;
      }

      id = R.id.img_noise_open;
      ImageView imgNoiseOpen = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseOpen == null) {
        break missingId;
      }

      id = R.id.img_noise_open_comfort;
      ImageView imgNoiseOpenComfort = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseOpenComfort == null) {
        break missingId;
      }

      id = R.id.img_noise_open_wind;
      ImageView imgNoiseOpenWind = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseOpenWind == null) {
        break missingId;
      }

      id = R.id.img_noise_transparent;
      ImageView imgNoiseTransparent = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseTransparent == null) {
        break missingId;
      }

      id = R.id.title;
      // Kept as a plain View since its only use is to build the nested TitleBinding.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Called only after the null check, so it never gets null; exceptions from TitleBinding.bind
      // are not caught here and leave this method.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_eq;
      TextView tvEq = ViewBindings.findChildViewById(rootView, id);
      if (tvEq == null) {
        break missingId;
      }

      id = R.id.tv_noise;
      TextView tvNoise = ViewBindings.findChildViewById(rootView, id);
      if (tvNoise == null) {
        break missingId;
      }

      id = R.id.tv_noise_level;
      TextView tvNoiseLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseLevel == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_transparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      id = R.id.tv_wind_denoise;
      TextView tvWindDenoise = ViewBindings.findChildViewById(rootView, id);
      if (tvWindDenoise == null) {
        break missingId;
      }

      // Only reached after all lookups succeed. The root cast throws ClassCastException if bind
      // was given a root that is not a ConstraintLayout.
      return new DevDm0203ActivityBinding((ConstraintLayout) rootView, clBattery, clEq, clGame,
          clKey, clMore, clNoise, imgBattery, imgConnect, imgDelaySwitch, imgIcon, imgNoiseClose,
          imgNoiseOpen, imgNoiseOpenComfort, imgNoiseOpenWind, imgNoiseTransparent, binding_title,
          tvBattery, tvConnectState, tvEq, tvNoise, tvNoiseLevel, tvTime, tvTransparent,
          tvWindDenoise);
    }
    // Reached solely through a break, so id is the failed lookup; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null ensures no caller ever holds a binding with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
