/*
 * Binds the item_language_1 layout, a ConstraintLayout root holding an image, a LinearLayout and
 * two text views. Both inflate overloads delegate to bind. bind looks up the four ids
 * alphabetically and stops at the first one missing. The private constructor runs only once all
 * four are found, so each public field is non-null on a returned binding.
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

public final class ItemLanguage1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChoose;

  /**
   * This is a container looked up by id like the leaf views. Its own children are not exposed by
   * this class.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLanguage;

  private ItemLanguage1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChoose,
      @NonNull LinearLayout linearLayout2, @NonNull TextView tvDescription,
      @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.ivChoose = ivChoose;
    this.linearLayout2 = linearLayout2;
    this.tvDescription = tvDescription;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguage1Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unparented and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets bind work on the root itself. Attaching is a separate
    // step that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_language_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguage1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_choose;
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      // The view is cast to LinearLayout at this assignment, so a view of another class under this
      // id throws ClassCastException.
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast.
      return new ItemLanguage1Binding((ConstraintLayout) rootView, ivChoose, linearLayout2,
          tvDescription, tvLanguage);
    }
    // If iv_choose is found but linearLayout2 is missing, id still holds linearLayout2, and its
    // full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
