/*
 * Gives typed access to the views of the activity_device layout. inflate builds the view tree from
 * R.layout.activity_device, adds it to a parent if asked, and hands the tree's root to bind. bind
 * looks up each required view by id under that root, in a fixed order, and stops at the first one
 * it cannot find, naming it in the exception it throws. If every lookup succeeds, bind passes all
 * the views to the private constructor. The resulting object only holds final references, so which
 * views it exposes never changes after construction.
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
import com.youth.banner.Banner;

/**
 * Holds the view references for one inflated activity_device tree. It can only be obtained through
 * inflate or bind because the constructor is private, and bind reaches the constructor only after
 * confirming that every referenced view exists.
 */
public final class ActivityDeviceBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and handed out by getRoot. bind casts the view it
   * receives to ConstraintLayout, so the root element of activity_device has to be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public view fields start here. Each is final, set once by the constructor from a lookup in
   * bind, and has the type bind assigned it to, so callers can use it directly without casting or
   * null checks.
   */
  @NonNull
  public final ImageView arrowInEar;

  /**
   * ConstraintLayout fields. They appear in the same order as their lookups in bind and as the
   * constructor parameters, so adding or removing one means changing the field, the lookup, the
   * parameter list and the constructor call together.
   */
  @NonNull
  public final ConstraintLayout clAi;

  @NonNull
  public final ConstraintLayout clAntiWindNoise;

  @NonNull
  public final ConstraintLayout clBassBoost;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ConstraintLayout clBatterySingle;

  @NonNull
  public final ConstraintLayout clChildMode;

  @NonNull
  public final ConstraintLayout clDelay2;

  @NonNull
  public final ConstraintLayout clDoubleDevice;

  @NonNull
  public final ConstraintLayout clDrain;

  @NonNull
  public final ConstraintLayout clEq;

  @NonNull
  public final ConstraintLayout clGame;

  @NonNull
  public final ConstraintLayout clHealth;

  @NonNull
  public final ConstraintLayout clInEarDetection;

  @NonNull
  public final ConstraintLayout clKey;

  @NonNull
  public final ConstraintLayout clLdac;

  @NonNull
  public final ConstraintLayout clLdacPage;

  @NonNull
  public final ConstraintLayout clLhdc;

  @NonNull
  public final ConstraintLayout clLhdcPage;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ConstraintLayout clNoise;

  @NonNull
  public final ConstraintLayout clNoiseStyle;

  @NonNull
  public final ConstraintLayout clOfflineVoice;

  @NonNull
  public final ConstraintLayout clPdf;

  @NonNull
  public final ConstraintLayout clSoundEffect;

  @NonNull
  public final ConstraintLayout clSpatialSound;

  @NonNull
  public final ConstraintLayout clTouchMode;

  /**
   * ImageView fields. bind resolves them right after the ConstraintLayout group, so a missing
   * image view is reported only when every ConstraintLayout looked up before it was found.
   */
  @NonNull
  public final ImageView imgBassBoost;

  @NonNull
  public final ImageView imgBatteryCase;

  @NonNull
  public final ImageView imgBatteryLeft;

  @NonNull
  public final ImageView imgBatteryRight;

  @NonNull
  public final ImageView imgBatterySingle;

  @NonNull
  public final ImageView imgClChildMode;

  @NonNull
  public final ImageView imgClDoubleDevice;

  @NonNull
  public final ImageView imgClLdac;

  @NonNull
  public final ImageView imgClLhdc;

  @NonNull
  public final ImageView imgClTouchMode;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final ImageView imgDelay2Switch;

  @NonNull
  public final ImageView imgDelayGameSwitch;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgOfflineVoice;

  @NonNull
  public final ImageView imgSpatialSound;

  @NonNull
  public final ImageView ivHiRes;

  @NonNull
  public final ImageView ivNoiseClose;

  @NonNull
  public final ImageView ivNoiseOpen;

  @NonNull
  public final ImageView ivTransparentClose;

  /**
   * LinearLayout fields, resolved after the image views and before the nested title binding.
   */
  @NonNull
  public final LinearLayout llBatteryCase;

  @NonNull
  public final LinearLayout llBatteryLeft;

  @NonNull
  public final LinearLayout llBatteryRight;

  @NonNull
  public final LinearLayout llBatterySingle;

  @NonNull
  public final LinearLayout llCloseNoise;

  @NonNull
  public final LinearLayout llOpenNoise;

  @NonNull
  public final LinearLayout llTransparentNoise;

  /**
   * Holds a nested binding, not a view. bind finds the root of that section by R.id.title and
   * passes it to TitleBinding.bind, so the views inside that section are reached through this
   * object and not through fields of this class.
   */
  @NonNull
  public final TitleBinding title;

  /**
   * TextView fields, resolved after the title binding and in the same order as declared here.
   */
  @NonNull
  public final TextView tvAntiWindNoise;

  @NonNull
  public final TextView tvBatteryCase;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvBatterySingle;

  @NonNull
  public final TextView tvChildMode;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvDrain;

  @NonNull
  public final TextView tvEq;

  @NonNull
  public final TextView tvHealth;

  @NonNull
  public final TextView tvInEar;

  @NonNull
  public final TextView tvInEarDetection;

  @NonNull
  public final TextView tvLdac;

  @NonNull
  public final TextView tvLdacPage;

  @NonNull
  public final TextView tvLhdcPage;

  @NonNull
  public final TextView tvNoise;

  @NonNull
  public final TextView tvNoiseClose;

  @NonNull
  public final TextView tvNoiseOpen;

  @NonNull
  public final TextView tvNoiseStyle;

  @NonNull
  public final TextView tvOfflineVoice;

  @NonNull
  public final TextView tvPdf;

  @NonNull
  public final TextView tvSoundEffect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTouchMode;

  @NonNull
  public final TextView tvTransparentClose;

  /**
   * This field and viewSoundEffect are typed TextView despite their names. bind assigns their
   * lookups to TextView variables, so the elements with ids view_dy and view_sound_effect must be
   * TextViews or subclasses, or bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView viewDy;

  @NonNull
  public final TextView viewSoundEffect;

  /**
   * A Banner from the com.youth.banner library. This is the last view bind resolves, so a failure
   * to find it is reported only when every other lookup has succeeded.
   */
  @NonNull
  public final Banner vpDeviceImg;

  /**
   * Takes every view as a separate positional argument in field order. Many parameters share a
   * type, so swapping two ConstraintLayout or TextView arguments in the call from bind would still
   * compile but would wire the wrong view to a field.
   */
  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowInEar,
      @NonNull ConstraintLayout clAi, @NonNull ConstraintLayout clAntiWindNoise,
      @NonNull ConstraintLayout clBassBoost, @NonNull ConstraintLayout clBattery,
      @NonNull ConstraintLayout clBatterySingle, @NonNull ConstraintLayout clChildMode,
      @NonNull ConstraintLayout clDelay2, @NonNull ConstraintLayout clDoubleDevice,
      @NonNull ConstraintLayout clDrain, @NonNull ConstraintLayout clEq,
      @NonNull ConstraintLayout clGame, @NonNull ConstraintLayout clHealth,
      @NonNull ConstraintLayout clInEarDetection, @NonNull ConstraintLayout clKey,
      @NonNull ConstraintLayout clLdac, @NonNull ConstraintLayout clLdacPage,
      @NonNull ConstraintLayout clLhdc, @NonNull ConstraintLayout clLhdcPage,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clNoise,
      @NonNull ConstraintLayout clNoiseStyle, @NonNull ConstraintLayout clOfflineVoice,
      @NonNull ConstraintLayout clPdf, @NonNull ConstraintLayout clSoundEffect,
      @NonNull ConstraintLayout clSpatialSound, @NonNull ConstraintLayout clTouchMode,
      @NonNull ImageView imgBassBoost, @NonNull ImageView imgBatteryCase,
      @NonNull ImageView imgBatteryLeft, @NonNull ImageView imgBatteryRight,
      @NonNull ImageView imgBatterySingle, @NonNull ImageView imgClChildMode,
      @NonNull ImageView imgClDoubleDevice, @NonNull ImageView imgClLdac,
      @NonNull ImageView imgClLhdc, @NonNull ImageView imgClTouchMode,
      @NonNull ImageView imgConnect, @NonNull ImageView imgDelay2Switch,
      @NonNull ImageView imgDelayGameSwitch, @NonNull ImageView imgIcon,
      @NonNull ImageView imgOfflineVoice, @NonNull ImageView imgSpatialSound,
      @NonNull ImageView ivHiRes, @NonNull ImageView ivNoiseClose, @NonNull ImageView ivNoiseOpen,
      @NonNull ImageView ivTransparentClose, @NonNull LinearLayout llBatteryCase,
      @NonNull LinearLayout llBatteryLeft, @NonNull LinearLayout llBatteryRight,
      @NonNull LinearLayout llBatterySingle, @NonNull LinearLayout llCloseNoise,
      @NonNull LinearLayout llOpenNoise, @NonNull LinearLayout llTransparentNoise,
      @NonNull TitleBinding title, @NonNull TextView tvAntiWindNoise,
      @NonNull TextView tvBatteryCase, @NonNull TextView tvBatteryLeft,
      @NonNull TextView tvBatteryRight, @NonNull TextView tvBatterySingle,
      @NonNull TextView tvChildMode, @NonNull TextView tvConnectState, @NonNull TextView tvDrain,
      @NonNull TextView tvEq, @NonNull TextView tvHealth, @NonNull TextView tvInEar,
      @NonNull TextView tvInEarDetection, @NonNull TextView tvLdac, @NonNull TextView tvLdacPage,
      @NonNull TextView tvLhdcPage, @NonNull TextView tvNoise, @NonNull TextView tvNoiseClose,
      @NonNull TextView tvNoiseOpen, @NonNull TextView tvNoiseStyle,
      @NonNull TextView tvOfflineVoice, @NonNull TextView tvPdf, @NonNull TextView tvSoundEffect,
      @NonNull TextView tvTime, @NonNull TextView tvTouchMode, @NonNull TextView tvTransparentClose,
      @NonNull TextView viewDy, @NonNull TextView viewSoundEffect, @NonNull Banner vpDeviceImg) {
    // Plain assignments with no checks. The non-null guarantee comes from bind, which only reaches
    // this constructor after all lookups succeed; the @NonNull annotations are not enforced at
    // runtime.
    this.rootView = rootView;
    this.arrowInEar = arrowInEar;
    this.clAi = clAi;
    this.clAntiWindNoise = clAntiWindNoise;
    this.clBassBoost = clBassBoost;
    this.clBattery = clBattery;
    this.clBatterySingle = clBatterySingle;
    this.clChildMode = clChildMode;
    this.clDelay2 = clDelay2;
    this.clDoubleDevice = clDoubleDevice;
    this.clDrain = clDrain;
    this.clEq = clEq;
    this.clGame = clGame;
    this.clHealth = clHealth;
    this.clInEarDetection = clInEarDetection;
    this.clKey = clKey;
    this.clLdac = clLdac;
    this.clLdacPage = clLdacPage;
    this.clLhdc = clLhdc;
    this.clLhdcPage = clLhdcPage;
    this.clMore = clMore;
    this.clNoise = clNoise;
    this.clNoiseStyle = clNoiseStyle;
    this.clOfflineVoice = clOfflineVoice;
    this.clPdf = clPdf;
    this.clSoundEffect = clSoundEffect;
    this.clSpatialSound = clSpatialSound;
    this.clTouchMode = clTouchMode;
    this.imgBassBoost = imgBassBoost;
    this.imgBatteryCase = imgBatteryCase;
    this.imgBatteryLeft = imgBatteryLeft;
    this.imgBatteryRight = imgBatteryRight;
    this.imgBatterySingle = imgBatterySingle;
    this.imgClChildMode = imgClChildMode;
    this.imgClDoubleDevice = imgClDoubleDevice;
    this.imgClLdac = imgClLdac;
    this.imgClLhdc = imgClLhdc;
    this.imgClTouchMode = imgClTouchMode;
    this.imgConnect = imgConnect;
    this.imgDelay2Switch = imgDelay2Switch;
    this.imgDelayGameSwitch = imgDelayGameSwitch;
    this.imgIcon = imgIcon;
    this.imgOfflineVoice = imgOfflineVoice;
    this.imgSpatialSound = imgSpatialSound;
    this.ivHiRes = ivHiRes;
    this.ivNoiseClose = ivNoiseClose;
    this.ivNoiseOpen = ivNoiseOpen;
    this.ivTransparentClose = ivTransparentClose;
    this.llBatteryCase = llBatteryCase;
    this.llBatteryLeft = llBatteryLeft;
    this.llBatteryRight = llBatteryRight;
    this.llBatterySingle = llBatterySingle;
    this.llCloseNoise = llCloseNoise;
    this.llOpenNoise = llOpenNoise;
    this.llTransparentNoise = llTransparentNoise;
    // Stores the nested TitleBinding that bind built, not the raw View of the title section.
    this.title = title;
    this.tvAntiWindNoise = tvAntiWindNoise;
    this.tvBatteryCase = tvBatteryCase;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvBatterySingle = tvBatterySingle;
    this.tvChildMode = tvChildMode;
    this.tvConnectState = tvConnectState;
    this.tvDrain = tvDrain;
    this.tvEq = tvEq;
    this.tvHealth = tvHealth;
    this.tvInEar = tvInEar;
    this.tvInEarDetection = tvInEarDetection;
    this.tvLdac = tvLdac;
    this.tvLdacPage = tvLdacPage;
    this.tvLhdcPage = tvLhdcPage;
    this.tvNoise = tvNoise;
    this.tvNoiseClose = tvNoiseClose;
    this.tvNoiseOpen = tvNoiseOpen;
    this.tvNoiseStyle = tvNoiseStyle;
    this.tvOfflineVoice = tvOfflineVoice;
    this.tvPdf = tvPdf;
    this.tvSoundEffect = tvSoundEffect;
    this.tvTime = tvTime;
    this.tvTouchMode = tvTouchMode;
    this.tvTransparentClose = tvTransparentClose;
    this.viewDy = viewDy;
    this.viewSoundEffect = viewSoundEffect;
    this.vpDeviceImg = vpDeviceImg;
  }

  /**
   * Implements ViewBinding. It returns the same ConstraintLayout on every call, namely the view
   * that bind received as its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload without a parent: it delegates with a null parent and no attaching. The root is
   * therefore inflated without a container, so LayoutInflater does not build layout parameters for
   * the root element until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when attachToParent is true. When LayoutInflater
    // attaches, it returns the parent instead of the new view, and bind needs the layout's own
    // root. Passing parent still lets the inflater create the root's layout parameters from that
    // parent.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    // Setting attachToParent to true requires a non-null parent. A null parent reaches
    // parent.addView and throws NullPointerException before any view lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs. If bind then throws because a view is missing,
    // the new tree has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view but expects the root of an activity_device tree, and returns a new object on
   * each call. Binding the same root twice gives two objects that refer to the same views. A root
   * of the wrong class passes every lookup and fails only at the final cast.
   */
  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it and skips the return. Control then falls
    // through to the code after the block, where id still holds the id that was not found.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants for
      // this id; rootView itself is not a candidate.
      id = R.id.arrow_in_ear;
      // findChildViewById is generic, so its result is cast to ImageView at this assignment. A
      // view that has this id but another class throws ClassCastException here instead of being
      // reported as missing.
      ImageView arrowInEar = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant of rootView carries this id. The break sends control
      // past the return with id still set to R.id.arrow_in_ear.
      if (arrowInEar == null) {
        break missingId;
      }

      // Order only affects which id gets reported. If both cl_ai and cl_eq are absent, the break
      // here fires first and the message names cl_ai; cl_eq is never looked up.
      id = R.id.cl_ai;
      ConstraintLayout clAi = ViewBindings.findChildViewById(rootView, id);
      if (clAi == null) {
        break missingId;
      }

      id = R.id.cl_anti_wind_noise;
      ConstraintLayout clAntiWindNoise = ViewBindings.findChildViewById(rootView, id);
      if (clAntiWindNoise == null) {
        break missingId;
      }

      id = R.id.cl_bass_boost;
      ConstraintLayout clBassBoost = ViewBindings.findChildViewById(rootView, id);
      if (clBassBoost == null) {
        break missingId;
      }

      id = R.id.cl_battery;
      ConstraintLayout clBattery = ViewBindings.findChildViewById(rootView, id);
      if (clBattery == null) {
        break missingId;
      }

      id = R.id.cl_battery_single;
      ConstraintLayout clBatterySingle = ViewBindings.findChildViewById(rootView, id);
      if (clBatterySingle == null) {
        break missingId;
      }

      id = R.id.cl_child_mode;
      ConstraintLayout clChildMode = ViewBindings.findChildViewById(rootView, id);
      if (clChildMode == null) {
        break missingId;
      }

      id = R.id.cl_delay_2;
      ConstraintLayout clDelay2 = ViewBindings.findChildViewById(rootView, id);
      if (clDelay2 == null) {
        break missingId;
      }

      id = R.id.cl_double_device;
      ConstraintLayout clDoubleDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDoubleDevice == null) {
        break missingId;
      }

      id = R.id.cl_drain;
      ConstraintLayout clDrain = ViewBindings.findChildViewById(rootView, id);
      if (clDrain == null) {
        break missingId;
      }

      // The same pattern repeats for each view: set id first, look up, then break on null. Setting
      // id before the lookup is what lets the failure path name the exact view that was absent.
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

      id = R.id.cl_health;
      ConstraintLayout clHealth = ViewBindings.findChildViewById(rootView, id);
      if (clHealth == null) {
        break missingId;
      }

      id = R.id.cl_in_ear_detection;
      ConstraintLayout clInEarDetection = ViewBindings.findChildViewById(rootView, id);
      if (clInEarDetection == null) {
        break missingId;
      }

      id = R.id.cl_key;
      ConstraintLayout clKey = ViewBindings.findChildViewById(rootView, id);
      if (clKey == null) {
        break missingId;
      }

      id = R.id.cl_ldac;
      ConstraintLayout clLdac = ViewBindings.findChildViewById(rootView, id);
      if (clLdac == null) {
        break missingId;
      }

      id = R.id.cl_ldac_page;
      ConstraintLayout clLdacPage = ViewBindings.findChildViewById(rootView, id);
      if (clLdacPage == null) {
        break missingId;
      }

      id = R.id.cl_lhdc;
      ConstraintLayout clLhdc = ViewBindings.findChildViewById(rootView, id);
      if (clLhdc == null) {
        break missingId;
      }

      id = R.id.cl_lhdc_page;
      ConstraintLayout clLhdcPage = ViewBindings.findChildViewById(rootView, id);
      if (clLhdcPage == null) {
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

      id = R.id.cl_noise_style;
      ConstraintLayout clNoiseStyle = ViewBindings.findChildViewById(rootView, id);
      if (clNoiseStyle == null) {
        break missingId;
      }

      id = R.id.cl_offline_voice;
      ConstraintLayout clOfflineVoice = ViewBindings.findChildViewById(rootView, id);
      if (clOfflineVoice == null) {
        break missingId;
      }

      id = R.id.cl_pdf;
      ConstraintLayout clPdf = ViewBindings.findChildViewById(rootView, id);
      if (clPdf == null) {
        break missingId;
      }

      id = R.id.cl_sound_effect;
      ConstraintLayout clSoundEffect = ViewBindings.findChildViewById(rootView, id);
      if (clSoundEffect == null) {
        break missingId;
      }

      id = R.id.cl_spatial_sound;
      ConstraintLayout clSpatialSound = ViewBindings.findChildViewById(rootView, id);
      if (clSpatialSound == null) {
        break missingId;
      }

      id = R.id.cl_touch_mode;
      ConstraintLayout clTouchMode = ViewBindings.findChildViewById(rootView, id);
      if (clTouchMode == null) {
        break missingId;
      }

      // ImageView lookups begin here. Each variable's declared type sets the cast applied to the
      // lookup result, as with arrow_in_ear above.
      id = R.id.img_bass_boost;
      ImageView imgBassBoost = ViewBindings.findChildViewById(rootView, id);
      if (imgBassBoost == null) {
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

      id = R.id.img_battery_single;
      ImageView imgBatterySingle = ViewBindings.findChildViewById(rootView, id);
      if (imgBatterySingle == null) {
        break missingId;
      }

      id = R.id.img_cl_child_mode;
      ImageView imgClChildMode = ViewBindings.findChildViewById(rootView, id);
      if (imgClChildMode == null) {
        break missingId;
      }

      id = R.id.img_cl_double_device;
      ImageView imgClDoubleDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgClDoubleDevice == null) {
        break missingId;
      }

      id = R.id.img_cl_ldac;
      ImageView imgClLdac = ViewBindings.findChildViewById(rootView, id);
      if (imgClLdac == null) {
        break missingId;
      }

      id = R.id.img_cl_lhdc;
      ImageView imgClLhdc = ViewBindings.findChildViewById(rootView, id);
      if (imgClLhdc == null) {
        break missingId;
      }

      id = R.id.img_cl_touch_mode;
      ImageView imgClTouchMode = ViewBindings.findChildViewById(rootView, id);
      if (imgClTouchMode == null) {
        break missingId;
      }

      id = R.id.img_connect;
      ImageView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = R.id.img_delay_2_switch;
      ImageView imgDelay2Switch = ViewBindings.findChildViewById(rootView, id);
      if (imgDelay2Switch == null) {
        break missingId;
      }

      id = R.id.img_delay_game_switch;
      ImageView imgDelayGameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgDelayGameSwitch == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.img_offline_voice;
      ImageView imgOfflineVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgOfflineVoice == null) {
        break missingId;
      }

      id = R.id.img_spatial_sound;
      ImageView imgSpatialSound = ViewBindings.findChildViewById(rootView, id);
      if (imgSpatialSound == null) {
        break missingId;
      }

      id = R.id.iv_hi_res;
      ImageView ivHiRes = ViewBindings.findChildViewById(rootView, id);
      if (ivHiRes == null) {
        break missingId;
      }

      id = R.id.iv_noise_close;
      ImageView ivNoiseClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNoiseClose == null) {
        break missingId;
      }

      id = R.id.iv_noise_open;
      ImageView ivNoiseOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivNoiseOpen == null) {
        break missingId;
      }

      id = R.id.iv_transparent_close;
      ImageView ivTransparentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparentClose == null) {
        break missingId;
      }

      // LinearLayout lookups. A layout that turns one of these elements into another ViewGroup
      // type would fail at the assignment with ClassCastException, not with the missing-view
      // message.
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

      id = R.id.ll_battery_single;
      LinearLayout llBatterySingle = ViewBindings.findChildViewById(rootView, id);
      if (llBatterySingle == null) {
        break missingId;
      }

      id = R.id.ll_close_noise;
      LinearLayout llCloseNoise = ViewBindings.findChildViewById(rootView, id);
      if (llCloseNoise == null) {
        break missingId;
      }

      id = R.id.ll_open_noise;
      LinearLayout llOpenNoise = ViewBindings.findChildViewById(rootView, id);
      if (llOpenNoise == null) {
        break missingId;
      }

      id = R.id.ll_transparent_noise;
      LinearLayout llTransparentNoise = ViewBindings.findChildViewById(rootView, id);
      if (llTransparentNoise == null) {
        break missingId;
      }

      // Locates the root of the title section. Only its presence is checked here; its children are
      // left to TitleBinding.bind.
      id = R.id.title;
      // Typed as plain View because it is only passed on to TitleBinding.bind and is never stored
      // in a field of this class.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Runs after the null check, so the nested binding is built only from a view that was found.
      // Any exception from TitleBinding.bind propagates directly out of this method and does not
      // go through the missingId path.
      TitleBinding title = TitleBinding.bind(titleView);

      // TextView lookups begin here. They follow the title so that the order matches the field and
      // parameter order used by the constructor call.
      id = R.id.tv_anti_wind_noise;
      TextView tvAntiWindNoise = ViewBindings.findChildViewById(rootView, id);
      if (tvAntiWindNoise == null) {
        break missingId;
      }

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

      id = R.id.tv_battery_single;
      TextView tvBatterySingle = ViewBindings.findChildViewById(rootView, id);
      if (tvBatterySingle == null) {
        break missingId;
      }

      id = R.id.tv_child_mode;
      TextView tvChildMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChildMode == null) {
        break missingId;
      }

      // As with every lookup, a null result leaves the later TextViews unchecked. A layout that is
      // missing several views therefore reports only the first one in this sequence.
      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_drain;
      TextView tvDrain = ViewBindings.findChildViewById(rootView, id);
      if (tvDrain == null) {
        break missingId;
      }

      id = R.id.tv_eq;
      TextView tvEq = ViewBindings.findChildViewById(rootView, id);
      if (tvEq == null) {
        break missingId;
      }

      id = R.id.tv_health;
      TextView tvHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tv_in_ear;
      TextView tvInEar = ViewBindings.findChildViewById(rootView, id);
      if (tvInEar == null) {
        break missingId;
      }

      id = R.id.tv_in_ear_detection;
      TextView tvInEarDetection = ViewBindings.findChildViewById(rootView, id);
      if (tvInEarDetection == null) {
        break missingId;
      }

      id = R.id.tv_ldac;
      TextView tvLdac = ViewBindings.findChildViewById(rootView, id);
      if (tvLdac == null) {
        break missingId;
      }

      id = R.id.tv_ldac_page;
      TextView tvLdacPage = ViewBindings.findChildViewById(rootView, id);
      if (tvLdacPage == null) {
        break missingId;
      }

      id = R.id.tv_lhdc_page;
      TextView tvLhdcPage = ViewBindings.findChildViewById(rootView, id);
      if (tvLhdcPage == null) {
        break missingId;
      }

      id = R.id.tv_noise;
      TextView tvNoise = ViewBindings.findChildViewById(rootView, id);
      if (tvNoise == null) {
        break missingId;
      }

      id = R.id.tv_noise_close;
      TextView tvNoiseClose = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseClose == null) {
        break missingId;
      }

      id = R.id.tv_noise_open;
      TextView tvNoiseOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseOpen == null) {
        break missingId;
      }

      id = R.id.tv_noise_style;
      TextView tvNoiseStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseStyle == null) {
        break missingId;
      }

      id = R.id.tv_offline_voice;
      TextView tvOfflineVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineVoice == null) {
        break missingId;
      }

      id = R.id.tv_pdf;
      TextView tvPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvPdf == null) {
        break missingId;
      }

      id = R.id.tv_sound_effect;
      TextView tvSoundEffect = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundEffect == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_touch_mode;
      TextView tvTouchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchMode == null) {
        break missingId;
      }

      id = R.id.tv_transparent_close;
      TextView tvTransparentClose = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentClose == null) {
        break missingId;
      }

      // view_dy is assigned to a TextView variable, so the element carrying this id must be a
      // TextView or a subclass of it.
      id = R.id.view_dy;
      TextView viewDy = ViewBindings.findChildViewById(rootView, id);
      if (viewDy == null) {
        break missingId;
      }

      // view_sound_effect follows the same rule as view_dy: it must be a TextView, or this
      // assignment throws ClassCastException.
      id = R.id.view_sound_effect;
      TextView viewSoundEffect = ViewBindings.findChildViewById(rootView, id);
      if (viewSoundEffect == null) {
        break missingId;
      }

      // Final lookup. Its success is the only way control reaches the return statement below.
      id = R.id.vp_device_img;
      Banner vpDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (vpDeviceImg == null) {
        break missingId;
      }

      // Reached only when all lookups have found their views. rootView has not been type-checked
      // before this point, so a root element that is not a ConstraintLayout fails here with
      // ClassCastException after every child lookup has succeeded.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, arrowInEar, clAi,
          clAntiWindNoise, clBassBoost, clBattery, clBatterySingle, clChildMode, clDelay2,
          clDoubleDevice, clDrain, clEq, clGame, clHealth, clInEarDetection, clKey, clLdac,
          clLdacPage, clLhdc, clLhdcPage, clMore, clNoise, clNoiseStyle, clOfflineVoice, clPdf,
          clSoundEffect, clSpatialSound, clTouchMode, imgBassBoost, imgBatteryCase, imgBatteryLeft,
          imgBatteryRight, imgBatterySingle, imgClChildMode, imgClDoubleDevice, imgClLdac, imgClLhdc,
          imgClTouchMode, imgConnect, imgDelay2Switch, imgDelayGameSwitch, imgIcon, imgOfflineVoice,
          imgSpatialSound, ivHiRes, ivNoiseClose, ivNoiseOpen, ivTransparentClose, llBatteryCase,
          llBatteryLeft, llBatteryRight, llBatterySingle, llCloseNoise, llOpenNoise,
          llTransparentNoise, title, tvAntiWindNoise, tvBatteryCase, tvBatteryLeft, tvBatteryRight,
          tvBatterySingle, tvChildMode, tvConnectState, tvDrain, tvEq, tvHealth, tvInEar,
          tvInEarDetection, tvLdac, tvLdacPage, tvLhdcPage, tvNoise, tvNoiseClose, tvNoiseOpen,
          tvNoiseStyle, tvOfflineVoice, tvPdf, tvSoundEffect, tvTime, tvTouchMode,
          tvTransparentClose, viewDy, viewSoundEffect, vpDeviceImg);
    }
    // Reached only through a break, with id holding the failing id. getResourceName returns the
    // full package:type/entry name, so if tv_eq were absent the name would end in id/tv_eq.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException. concat joins the fixed prefix with the
    // resource name, giving a message such as "Missing required view with ID: " followed by a name
    // ending in id/tv_eq.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
