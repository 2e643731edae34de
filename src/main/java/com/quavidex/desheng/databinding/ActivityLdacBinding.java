/*
 * Binds the activity_ldac layout to typed references for a ConstraintLayout, an ImageView, three
 * TextViews and a nested TitleBinding. The inflate methods inflate the layout and pass its root to
 * bind, or callers bind a root they already have. bind looks up the six ids in a fixed order and
 * throws a NullPointerException naming the first one absent.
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

public final class ActivityLdacBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLdac;

  @NonNull
  public final ImageView imgClLdac;

  /**
   * Binding object built from the view with id title rather than the raw view.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLdac;

  @NonNull
  public final TextView tvLdacOpenHint;

  /**
   * Private, so the only route to an instance is bind, after all six lookups succeed.
   */
  private ActivityLdacBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout clLdac, @NonNull ImageView imgClLdac,
                              @NonNull TitleBinding title, @NonNull TextView tvHint,
                              @NonNull TextView tvLdac, @NonNull TextView tvLdacOpenHint) {
    this.rootView = rootView;
    this.clLdac = clLdac;
    this.imgClLdac = imgClLdac;
    this.title = title;
    this.tvHint = tvHint;
    this.tvLdac = tvLdac;
    this.tvLdacOpenHint = tvLdacOpenHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLdacBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLdacBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that the layout root, not parent, is returned and
    // bound.
    View root = inflater.inflate(R.layout.activity_ldac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLdacBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Every null lookup breaks to the exception below instead of returning.
    missingId:
    {
      id = R.id.cl_ldac;
      ConstraintLayout clLdac = ViewBindings.findChildViewById(rootView, id);
      if (clLdac == null) {
        break missingId;
      }

      id = R.id.img_cl_ldac;
      ImageView imgClLdac = ViewBindings.findChildViewById(rootView, id);
      if (imgClLdac == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_ldac;
      TextView tvLdac = ViewBindings.findChildViewById(rootView, id);
      if (tvLdac == null) {
        break missingId;
      }

      // Last lookup; if only tv_ldac_open_hint is absent, the exception names it after the other
      // five were found.
      id = R.id.tv_ldac_open_hint;
      TextView tvLdacOpenHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLdacOpenHint == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast.
      return new ActivityLdacBinding((ConstraintLayout) rootView, clLdac, imgClLdac, binding_title,
          tvHint, tvLdac, tvLdacOpenHint);
    }
    // Converts the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
