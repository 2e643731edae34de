/*
 * Binds the dev_air_fit_activity layout to 28 typed fields: six ConstraintLayouts, nine
 * ImageViews, three LinearLayouts, nine TextViews and the nested title binding. Both inflate
 * methods end in bind, and bind can also wrap a view inflated elsewhere. bind checks each child in
 * a fixed order, stops at the first missing one and reports its resource name, and otherwise
 * passes every view to the private constructor. The constructor's parameter order must match the
 * order in which bind passes its arguments.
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

public final class DevAirFitActivityBinding implements ViewBinding {
  /**
   * Private; callers get it only through getRoot, which returns the exact view that bind cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first of six ConstraintLayout fields, all looked up before any ImageView.
   */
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

  /**
   * The battery case, left and right entries each come as an ImageView here, a LinearLayout and a
   * TextView further down, and all nine must be present.
   */
  @NonNull
  public final ImageView imgBatteryCase;

  @NonNull
  public final ImageView imgBatteryLeft;

  @NonNull
  public final ImageView imgBatteryRight;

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
   * Looked up after all nine ImageViews, so a missing ImageView is reported before any missing
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llBatteryCase;

  @NonNull
  public final LinearLayout llBatteryLeft;

  @NonNull
  public final LinearLayout llBatteryRight;

  /**
   * A nested binding built from the title view; it is the only field that is not a View.
   */
  @NonNull
  public final TitleBinding title;

  /**
   * The nine TextViews are checked last, so one missing here is reported only if every earlier
   * child was found.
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
   * Many parameters share a type, so arguments swapped in bind would still compile but put views
   * in the wrong fields; the order here and in the constructor call in bind must stay in step.
   */
  private DevAirFitActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBattery, @NonNull ConstraintLayout clEq,
      @NonNull ConstraintLayout clGame, @NonNull ConstraintLayout clKey,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clNoise,
      @NonNull ImageView imgBatteryCase, @NonNull ImageView imgBatteryLeft,
      @NonNull ImageView imgBatteryRight, @NonNull ImageView imgConnect,
      @NonNull ImageView imgDelaySwitch, @NonNull ImageView imgGameMode, @NonNull ImageView imgIcon,
      @NonNull ImageView imgMovieMode, @NonNull ImageView imgMusicMode,
      @NonNull LinearLayout llBatteryCase, @NonNull LinearLayout llBatteryLeft,
      @NonNull LinearLayout llBatteryRight, @NonNull TitleBinding title,
      @NonNull TextView tvBatteryCase, @NonNull TextView tvBatteryLeft,
      @NonNull TextView tvBatteryRight, @NonNull TextView tvConnectState, @NonNull TextView tvEq,
      @NonNull TextView tvEqModeSetting, @NonNull TextView tvNoiseLevel, @NonNull TextView tvTime,
      @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.clBattery = clBattery;
    this.clEq = clEq;
    this.clGame = clGame;
    this.clKey = clKey;
    this.clMore = clMore;
    this.clNoise = clNoise;
    this.imgBatteryCase = imgBatteryCase;
    this.imgBatteryLeft = imgBatteryLeft;
    this.imgBatteryRight = imgBatteryRight;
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
  public static DevAirFitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAirFitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so bind can work on it; parent, if given, only shapes its
    // layout params until addView runs below. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dev_air_fit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the 28 lookups is followed by a null check that breaks out of the labeled block, so
   * the constructor runs only when every lookup has succeeded.
   */
  @NonNull
  public static DevAirFitActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId:
    {
      // The lookups follow field order. If cl_battery and tv_time are both absent, only cl_battery
      // is reported, because the first break skips every later check.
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

      // Fetched as a plain View because the title is an included layout, and wrapped by
      // TitleBinding.bind before the TextView lookups.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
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

      // The last required child; once it is found the block returns instead of falling through to
      // the throw.
      id = R.id.tv_transparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter list exactly, and the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new DevAirFitActivityBinding((ConstraintLayout) rootView, clBattery, clEq, clGame,
          clKey, clMore, clNoise, imgBatteryCase, imgBatteryLeft, imgBatteryRight, imgConnect,
          imgDelaySwitch, imgGameMode, imgIcon, imgMovieMode, imgMusicMode, llBatteryCase,
          llBatteryLeft, llBatteryRight, binding_title, tvBatteryCase, tvBatteryLeft,
          tvBatteryRight, tvConnectState, tvEq, tvEqModeSetting, tvNoiseLevel, tvTime,
          tvTransparent);
    }
    // Reached only by a break, so id names the first missing child; a missing tv_noise_level gives
    // a message ending in id/tv_noise_level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
