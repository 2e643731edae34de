/*
 * Gives typed, direct access to the views of the ai_activity_edit_email layout. Inflating with
 * either inflate overload, or binding a root that already exists, always goes through bind. bind
 * checks each required id in a fixed order and builds an instance only when all are present, so no
 * field of a returned object is null.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.ai.R;

public final class AiActivityEditEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clUserId;

  @NonNull
  public final ShapeConstraintLayout clVcode;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvGetVcode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText tvUserId;

  @NonNull
  public final EditText tvVcode;

  /**
   * Only bind calls this, after checking every view for null; it only stores the references.
   */
  private AiActivityEditEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clUserId, @NonNull ShapeConstraintLayout clVcode,
      @NonNull ImageView ivArrow, @NonNull TextView tvChange, @NonNull TextView tvGetVcode,
      @NonNull TextView tvTitle, @NonNull EditText tvUserId, @NonNull EditText tvVcode) {
    this.rootView = rootView;
    this.clUserId = clUserId;
    this.clVcode = clVcode;
    this.ivArrow = ivArrow;
    this.tvChange = tvChange;
    this.tvGetVcode = tvGetVcode;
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
  public static AiActivityEditEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityEditEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build matching LayoutParams; attaching
    // happens below, and only on request.
    View root = inflater.inflate(R.layout.ai_activity_edit_email, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityEditEmailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is updated before each search, so a break reports the first missing view in this order,
    // for example cl_user_id ahead of tv_user_id if both are absent.
    missingId: {
      id = R.id.cl_user_id;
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      // The found view must be an EditText or a subclass of it; a view of another class with this
      // id fails with ClassCastException.
      EditText tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_vcode;
      EditText tvVcode = ViewBindings.findChildViewById(rootView, id);
      if (tvVcode == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws even when every child was
      // found.
      return new AiActivityEditEmailBinding((ConstraintLayout) rootView, clUserId, clVcode, ivArrow,
          tvChange, tvGetVcode, tvTitle, tvUserId, tvVcode);
    }
    // Builds the message from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
