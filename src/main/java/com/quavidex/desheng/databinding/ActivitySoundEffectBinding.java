/*
 * Holds typed references to the views of the activity_sound_effect layout, so callers reach them
 * without their own id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each required child by id, wraps the nested title view in its own
 * TitleBinding, and stores every reference in final fields. bind throws a NullPointerException
 * naming the first id it cannot find, so a caller gets either a complete binding or none. The root
 * must be a LinearLayout, since bind casts it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivitySoundEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSelectKj;

  @NonNull
  public final ImageView imgSelectLy;

  @NonNull
  public final RelativeLayout relKj;

  @NonNull
  public final RelativeLayout relLy;

  @NonNull
  public final ImageView soundEffectBg;

  @NonNull
  public final TextView textKj;

  @NonNull
  public final TextView textLy;

  /**
   * Not a view but a second binding built over the included title layout; its children are reached
   * through it.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvHint;

  private ActivitySoundEffectBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSelectKj,
      @NonNull ImageView imgSelectLy, @NonNull RelativeLayout relKj,
      @NonNull RelativeLayout relLy, @NonNull ImageView soundEffectBg, @NonNull TextView textKj,
      @NonNull TextView textLy, @NonNull TitleBinding title, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.imgSelectKj = imgSelectKj;
    this.imgSelectLy = imgSelectLy;
    this.relKj = relKj;
    this.relLy = relLy;
    this.soundEffectBg = soundEffectBg;
    this.textKj = textKj;
    this.textLy = textLy;
    this.title = title;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was inflated or passed to bind; when inflate was called
    // without attaching, this is the view the caller still has to place in the hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivitySoundEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build params from and are
    // dropped, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent only
    // supplies layout params here, and attaching is done by addView below. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_sound_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySoundEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so when a break fires id still holds the id that
    // failed. For example, if text_kj is absent, the first five lookups pass and id is left at
    // R.id.text_kj.
    missingId: {
      id = R.id.img_select_kj;
      ImageView imgSelectKj = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectKj == null) {
        break missingId;
      }

      id = R.id.img_select_ly;
      ImageView imgSelectLy = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectLy == null) {
        break missingId;
      }

      id = R.id.rel_kj;
      RelativeLayout relKj = ViewBindings.findChildViewById(rootView, id);
      if (relKj == null) {
        break missingId;
      }

      id = R.id.rel_ly;
      RelativeLayout relLy = ViewBindings.findChildViewById(rootView, id);
      if (relLy == null) {
        break missingId;
      }

      id = R.id.sound_effect_bg;
      ImageView soundEffectBg = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectBg == null) {
        break missingId;
      }

      id = R.id.text_kj;
      TextView textKj = ViewBindings.findChildViewById(rootView, id);
      if (textKj == null) {
        break missingId;
      }

      id = R.id.text_ly;
      TextView textLy = ViewBindings.findChildViewById(rootView, id);
      if (textLy == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title child is found as a plain View and passed to TitleBinding.bind, whose result,
      // not the view, is what gets stored.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast assumes the root is a LinearLayout;
      // any other root type throws ClassCastException here.
      return new ActivitySoundEffectBinding((LinearLayout) rootView, imgSelectKj, imgSelectLy,
          relKj, relLy, soundEffectBg, textKj, textLy, binding_title, tvHint);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
