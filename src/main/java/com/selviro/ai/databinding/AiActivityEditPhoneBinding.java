/*
 * Wraps the view tree of R.layout.ai_activity_edit_phone and exposes its root ConstraintLayout
 * plus ten descendant views as typed final fields. Callers either use inflate(), which builds the
 * tree and passes it to bind(), or call bind() on a tree they already have. bind() looks up every
 * id in a fixed order and constructs the object only after all ten are found, so an instance never
 * holds a null view. Otherwise it throws, naming the first id it could not find.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.ai.R;

public final class AiActivityEditPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clUserId;

  @NonNull
  public final ShapeConstraintLayout clVcode;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llPhoneCode;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvGetVcode;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText tvUserId;

  @NonNull
  public final EditText tvVcode;

  /**
   * The constructor is private, so only bind() creates instances, and it does so only after every
   * argument has passed its null check.
   */
  private AiActivityEditPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clUserId, @NonNull ShapeConstraintLayout clVcode,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llPhoneCode, @NonNull TextView tvChange,
      @NonNull TextView tvGetVcode, @NonNull TextView tvPhoneCode, @NonNull TextView tvTitle,
      @NonNull EditText tvUserId, @NonNull EditText tvVcode) {
    this.rootView = rootView;
    this.clUserId = clUserId;
    this.clVcode = clVcode;
    this.ivArrow = ivArrow;
    this.llPhoneCode = llPhoneCode;
    this.tvChange = tvChange;
    this.tvGetVcode = tvGetVcode;
    this.tvPhoneCode = tvPhoneCode;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvVcode = tvVcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and the layout_ attributes on its XML root element
    // produce no LayoutParams, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from parent without adding it; the attach step happens below instead.
    View root = inflater.inflate(R.layout.ai_activity_edit_phone, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityEditPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cl_user_id;
      // findChildViewById searches below rootView and returns null when no view carries the id,
      // which is the only case each check reacts to.
      ShapeConstraintLayout clUserId = ViewBindings.findChildViewById(rootView, id);
      if (clUserId == null) {
        break missingId;
      }

      id = R.id.cl_vcode;
      ShapeConstraintLayout clVcode = ViewBindings.findChildViewById(rootView, id);
      if (clVcode == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_phone_code;
      LinearLayout llPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_get_vcode;
      TextView tvGetVcode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVcode == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      EditText tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_vcode;
      // Example: a tree that has every id except tv_vcode passes the nine earlier checks and
      // breaks here with id = R.id.tv_vcode.
      EditText tvVcode = ViewBindings.findChildViewById(rootView, id);
      if (tvVcode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // ten lookups succeeded.
      return new AiActivityEditPhoneBinding((ConstraintLayout) rootView, clUserId, clVcode, ivArrow,
          llPhoneCode, tvChange, tvGetVcode, tvPhoneCode, tvTitle, tvUserId, tvVcode);
    }
    // This line is reached only through a break; getResourceName returns the package:type/entry
    // form, so the message ends like ":id/tv_vcode".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; any later ids that are also missing
    // go unnamed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
