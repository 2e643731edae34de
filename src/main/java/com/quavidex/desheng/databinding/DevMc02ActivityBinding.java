/*
 * Gives typed access to the views of the dev_mc02_activity layout: six ConstraintLayout sections,
 * seven ImageViews, seven TextViews and the title binding. Both inflate overloads build the layout
 * with LayoutInflater and then pass its root to bind. bind looks up each required id under the
 * root in a fixed order and constructs the object only when all of them are found. The first
 * absent id stops the lookup and is reported by its resource name in a NullPointerException, so a
 * caller gets either a fully populated binding or an exception. Every field is final and set once
 * in the private constructor.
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
 * Final and with a private constructor, so bind is the only way to create an instance, whether it
 * is called directly or through inflate.
 */
public final class DevMc02ActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot. It is typed as
   * ConstraintLayout because bind casts the root to that class.
   */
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
  public final ImageView imgNoiseTransparent;

  /**
   * Holds the TitleBinding built from the view with id title, not the view itself, so callers
   * reach that view's children through this object.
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

  /**
   * Takes views that are already resolved and non-null and does no lookups or checks of its own.
   * It is called only from bind, after all 21 lookups have succeeded.
   */
  private DevMc02ActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBattery, @NonNull ConstraintLayout clEq,
      @NonNull ConstraintLayout clGame, @NonNull ConstraintLayout clKey,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clNoise,
      @NonNull ImageView imgBattery, @NonNull ImageView imgConnect,
      @NonNull ImageView imgDelaySwitch, @NonNull ImageView imgIcon,
      @NonNull ImageView imgNoiseClose, @NonNull ImageView imgNoiseOpen,
      @NonNull ImageView imgNoiseTransparent, @NonNull TitleBinding title,
      @NonNull TextView tvBattery, @NonNull TextView tvConnectState, @NonNull TextView tvEq,
      @NonNull TextView tvNoise, @NonNull TextView tvNoiseLevel, @NonNull TextView tvTime,
      @NonNull TextView tvTransparent) {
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
    this.imgNoiseTransparent = imgNoiseTransparent;
    this.title = title;
    this.tvBattery = tvBattery;
    this.tvConnectState = tvConnectState;
    this.tvEq = tvEq;
    this.tvNoise = tvNoise;
    this.tvNoiseLevel = tvNoiseLevel;
    this.tvTime = tvTime;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DevMc02ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false leaves the root detached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevMc02ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate with
    // true returns the parent instead of the layout's root. The parent is still passed so the root
    // gets layout params built from it.
    View root = inflater.inflate(R.layout.dev_mc02_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevMc02ActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so when a break leaves this block, id still names the
    // view that was not found. Example: if cl_battery and cl_eq exist but cl_game does not, the
    // third step breaks with id = R.id.cl_game, and the later ids are never looked up.
    missingId: {
      id = R.id.cl_battery;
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

      id = R.id.img_noise_transparent;
      ImageView imgNoiseTransparent = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseTransparent == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title view is passed to TitleBinding.bind at this point, between the image and text
      // lookups, and the constructor receives that binding rather than the view.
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

      // Reached only after every lookup returned non-null. The root itself is never looked up by
      // id, so this cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DevMc02ActivityBinding((ConstraintLayout) rootView, clBattery, clEq, clGame,
          clKey, clMore, clNoise, imgBattery, imgConnect, imgDelaySwitch, imgIcon, imgNoiseClose,
          imgNoiseOpen, imgNoiseTransparent, binding_title, tvBattery, tvConnectState, tvEq,
          tvNoise, tvNoiseLevel, tvTime, tvTransparent);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
