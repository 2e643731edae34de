/*
 * Gives typed, final references to the views of the dev_mc01_activity layout. Its ConstraintLayout
 * root contains eight cl_ containers, ten img_ image views, three ll_battery rows, nine tv_ text
 * views and an included title section. Instances are built only through bind, which both inflate
 * overloads call after inflating; bind resolves each child by ID in a fixed order and passes all
 * of them to the private constructor. The title section is wrapped in its own TitleBinding rather
 * than kept as a plain view, so its children are reached through that nested binding.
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

/**
 * All 32 fields are final and set once, so each inflation of the layout needs its own binding, and
 * an instance cannot be pointed at another view tree.
 */
public final class DevMc01ActivityBinding implements ViewBinding {
  /**
   * Unlike the other fields, this one is never looked up: it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the eight cl_ containers is required: bind throws if any is absent, so callers can use
   * these fields without null checks.
   */
  @NonNull
  public final ConstraintLayout clAi;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ConstraintLayout clDoubleDevice;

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

  /**
   * These are resolved after the containers; a view found under one of these IDs but of another
   * class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ImageView imgBatteryCase;

  @NonNull
  public final ImageView imgBatteryLeft;

  @NonNull
  public final ImageView imgBatteryRight;

  @NonNull
  public final ImageView imgClDoubleDevice;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final ImageView imgDelaySwitch;

  @NonNull
  public final ImageView imgGameMode;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgMovieMode;

  @NonNull
  public final ImageView imgMusicMode;

  /**
   * Each battery row and its img_battery_ and tv_battery_ views are separate lookups, so no image
   * or text field is derived from its row.
   */
  @NonNull
  public final LinearLayout llBatteryCase;

  @NonNull
  public final LinearLayout llBatteryLeft;

  @NonNull
  public final LinearLayout llBatteryRight;

  /**
   * This is a nested binding, not a view: bind finds the title root by ID and hands it to
   * TitleBinding.bind, so the title's own children are fields of this object.
   */
  @NonNull
  public final TitleBinding title;

  /**
   * The text views are the last group bind resolves, so a missing one is reported only after every
   * container, image, row and the title have been found.
   */
  @NonNull
  public final TextView tvBatteryCase;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvEq;

  @NonNull
  public final TextView tvEqModeSetting;

  @NonNull
  public final TextView tvNoiseLevel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTransparent;

  /**
   * The constructor only stores references that bind has already checked; because it is private,
   * unchecked views cannot be passed in from outside.
   */
  private DevMc01ActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAi, @NonNull ConstraintLayout clBattery,
      @NonNull ConstraintLayout clDoubleDevice, @NonNull ConstraintLayout clEq,
      @NonNull ConstraintLayout clGame, @NonNull ConstraintLayout clKey,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clNoise,
      @NonNull ImageView imgBatteryCase, @NonNull ImageView imgBatteryLeft,
      @NonNull ImageView imgBatteryRight, @NonNull ImageView imgClDoubleDevice,
      @NonNull ImageView imgConnect, @NonNull ImageView imgDelaySwitch,
      @NonNull ImageView imgGameMode, @NonNull ImageView imgIcon, @NonNull ImageView imgMovieMode,
      @NonNull ImageView imgMusicMode, @NonNull LinearLayout llBatteryCase,
      @NonNull LinearLayout llBatteryLeft, @NonNull LinearLayout llBatteryRight,
      @NonNull TitleBinding title, @NonNull TextView tvBatteryCase, @NonNull TextView tvBatteryLeft,
      @NonNull TextView tvBatteryRight, @NonNull TextView tvConnectState, @NonNull TextView tvEq,
      @NonNull TextView tvEqModeSetting, @NonNull TextView tvNoiseLevel, @NonNull TextView tvTime,
      @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.clAi = clAi;
    this.clBattery = clBattery;
    this.clDoubleDevice = clDoubleDevice;
    this.clEq = clEq;
    this.clGame = clGame;
    this.clKey = clKey;
    this.clMore = clMore;
    this.clNoise = clNoise;
    this.imgBatteryCase = imgBatteryCase;
    this.imgBatteryLeft = imgBatteryLeft;
    this.imgBatteryRight = imgBatteryRight;
    this.imgClDoubleDevice = imgClDoubleDevice;
    this.imgConnect = imgConnect;
    this.imgDelaySwitch = imgDelaySwitch;
    this.imgGameMode = imgGameMode;
    this.imgIcon = imgIcon;
    this.imgMovieMode = imgMovieMode;
    this.imgMusicMode = imgMusicMode;
    this.llBatteryCase = llBatteryCase;
    this.llBatteryLeft = llBatteryLeft;
    this.llBatteryRight = llBatteryRight;
    this.title = title;
    this.tvBatteryCase = tvBatteryCase;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvConnectState = tvConnectState;
    this.tvEq = tvEq;
    this.tvEqModeSetting = tvEqModeSetting;
    this.tvNoiseLevel = tvNoiseLevel;
    this.tvTime = tvTime;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevMc01ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevMc01ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, so the inflated root itself is returned and can be
    // given to bind; parent still supplies layout params.
    View root = inflater.inflate(R.layout.dev_mc01_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind throws NullPointerException on the first required ID not found. For example, with cl_key
   * and tv_time both missing, the message names only cl_key, because containers are checked first.
   */
  @NonNull
  public static DevMc01ActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every break jumps past the return to the throw after this block, with id still holding the
    // failed ID.
    missingId: {
      // Each step writes its ID into id before searching, which is how the throw names the right
      // one.
      id = R.id.cl_ai;
      ConstraintLayout clAi = ViewBindings.findChildViewById(rootView, id);
      if (clAi == null) {
        break missingId;
      }

      id = R.id.cl_battery;
      ConstraintLayout clBattery = ViewBindings.findChildViewById(rootView, id);
      if (clBattery == null) {
        break missingId;
      }

      id = R.id.cl_double_device;
      ConstraintLayout clDoubleDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDoubleDevice == null) {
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

      id = R.id.img_battery_case;
      ImageView imgBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryCase == null) {
        break missingId;
      }

      id = R.id.img_battery_left;
      ImageView imgBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryLeft == null) {
        break missingId;
      }

      id = R.id.img_battery_right;
      ImageView imgBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryRight == null) {
        break missingId;
      }

      id = R.id.img_cl_double_device;
      ImageView imgClDoubleDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgClDoubleDevice == null) {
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

      id = R.id.img_game_mode;
      ImageView imgGameMode = ViewBindings.findChildViewById(rootView, id);
      if (imgGameMode == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.img_movie_mode;
      ImageView imgMovieMode = ViewBindings.findChildViewById(rootView, id);
      if (imgMovieMode == null) {
        break missingId;
      }

      id = R.id.img_music_mode;
      ImageView imgMusicMode = ViewBindings.findChildViewById(rootView, id);
      if (imgMusicMode == null) {
        break missingId;
      }

      id = R.id.ll_battery_case;
      LinearLayout llBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryCase == null) {
        break missingId;
      }

      id = R.id.ll_battery_left;
      LinearLayout llBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLeft == null) {
        break missingId;
      }

      id = R.id.ll_battery_right;
      LinearLayout llBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryRight == null) {
        break missingId;
      }

      id = R.id.title;
      // The title is looked up as a plain View, and only its presence is checked here; its inner
      // views are left to TitleBinding.bind.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // This call runs before the remaining text view lookups, so anything TitleBinding.bind
      // throws comes ahead of a missing tv_ ID.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_battery_case;
      TextView tvBatteryCase = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryCase == null) {
        break missingId;
      }

      id = R.id.tv_battery_left;
      TextView tvBatteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLeft == null) {
        break missingId;
      }

      id = R.id.tv_battery_right;
      TextView tvBatteryRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryRight == null) {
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

      id = R.id.tv_eq_mode_setting;
      TextView tvEqModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvEqModeSetting == null) {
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

      // This is reached only when all 31 lookups succeeded; the root is cast to ConstraintLayout
      // only here, so a root of another type fails after every child was found.
      return new DevMc01ActivityBinding((ConstraintLayout) rootView, clAi, clBattery,
          clDoubleDevice, clEq, clGame, clKey, clMore, clNoise, imgBatteryCase, imgBatteryLeft,
          imgBatteryRight, imgClDoubleDevice, imgConnect, imgDelaySwitch, imgGameMode, imgIcon,
          imgMovieMode, imgMusicMode, llBatteryCase, llBatteryLeft, llBatteryRight, binding_title,
          tvBatteryCase, tvBatteryLeft, tvBatteryRight, tvConnectState, tvEq, tvEqModeSetting,
          tvNoiseLevel, tvTime, tvTransparent);
    }
    // getResourceName turns the failed int ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
