/*
 * Binds the item_white_noise_inner layout, whose root is a RelativeLayout holding a circular
 * image, a Lottie animation view and a text view. Inflation goes through bind, which resolves
 * image_pto, then lottie_play, then tv_name. The binding is built only after all three are found,
 * so the fields and the RelativeLayout returned by getRoot are all non-null.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quavidex.desheng.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemWhiteNoiseInnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView imagePto;

  @NonNull
  public final LottieAnimationView lottiePlay;

  @NonNull
  public final TextView tvName;

  private ItemWhiteNoiseInnerBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView imagePto, @NonNull LottieAnimationView lottiePlay,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imagePto = imagePto;
    this.lottiePlay = lottiePlay;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhiteNoiseInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhiteNoiseInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. Attachment happens afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_white_noise_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhiteNoiseInnerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.image_pto;
      // The lookup's result is cast to the declared type at this assignment, so a plain ImageView
      // under image_pto would throw ClassCastException.
      CircleImageView imagePto = ViewBindings.findChildViewById(rootView, id);
      if (imagePto == null) {
        break missingId;
      }

      id = R.id.lottie_play;
      LottieAnimationView lottiePlay = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings in this package, this cast expects a RelativeLayout
      // root.
      return new ItemWhiteNoiseInnerBinding((RelativeLayout) rootView, imagePto, lottiePlay, tvName);
    }
    // If image_pto is found but lottie_play is missing, id holds lottie_play, and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
