/*
 * Gives typed access to the views of the dev_dm02_activity layout. inflate builds the view tree
 * through LayoutInflater, bind looks up each required child by id and hands them all to the
 * private constructor, and getRoot returns the top ConstraintLayout. The 21 public fields are
 * final and set once, so a binding object stays tied to one inflated tree. Any required id missing
 * from the tree makes bind throw instead of returning a half-filled object. The included title
 * section is exposed as its own TitleBinding rather than as a raw view.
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

public final class DevDm02ActivityBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which the ViewBinding interface requires; it is
   * the same object bind received, cast to ConstraintLayout.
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
   * Holds the result of TitleBinding.bind on the view found under R.id.title, so callers reach the
   * title's inner views through this nested binding rather than by id.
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
   * Called only from bind, after every lookup has succeeded, so every field of an instance refers
   * to a view that was found in the tree.
   */
  private DevDm02ActivityBinding(@NonNull ConstraintLayout rootView,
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
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching. Without a parent the inflater has no
   * ViewGroup to build layout params from, so the root's own layout_ attributes take effect only
   * once the caller adds it to a container.
   */
  @NonNull
  public static DevDm02ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevDm02ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the new root, and bind would then search and cast the wrong view. A non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.dev_dm02_activity, parent, false);
    // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
    // true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks an existing tree, whether it was inflated here or elsewhere, and throws
   * NullPointerException naming the first required id not found under rootView.
   */
  @NonNull
  public static DevDm02ActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below with id still set to the view being sought. For example, if both tv_eq and
    // tv_time are absent, id holds R.id.tv_eq at the break and tv_time is never checked.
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
      // The title section is found as a plain View and then passed to TitleBinding.bind for its
      // own inner lookups; that call runs only after the title view itself is known to exist.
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

      // The cast requires the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here. The argument order must match the constructor exactly,
      // since many neighbouring parameters share a type and a swap would still compile.
      return new DevDm02ActivityBinding((ConstraintLayout) rootView, clBattery, clEq, clGame,
          clKey, clMore, clNoise, imgBattery, imgConnect, imgDelaySwitch, imgIcon, imgNoiseClose,
          imgNoiseOpen, imgNoiseTransparent, binding_title, tvBattery, tvConnectState, tvEq,
          tvNoise, tvNoiseLevel, tvTime, tvTransparent);
    }
    // Turns the numeric id into its resource name in package:type/entry form, ending in id/tv_eq
    // in the example above, so the message names the layout entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
