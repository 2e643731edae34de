/*
 * Binds the ai_dialog_choose_photo layout to typed fields for three TextViews and one divider
 * View. The inflate methods produce a root and pass it to bind. bind looks up each id under the
 * root, throws naming the first id it cannot find, and otherwise wraps the views with the root
 * cast to ConstraintLayout.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogChoosePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChoosePhoto;

  @NonNull
  public final TextView tvPhoto;

  /**
   * Declared only as View, so any view class in the layout satisfies it and callers get no
   * subclass API without casting.
   */
  @NonNull
  public final View viewLine;

  private AiDialogChoosePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvChoosePhoto, @NonNull TextView tvPhoto,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvChoosePhoto = tvChoosePhoto;
    this.tvPhoto = tvPhoto;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand afterwards so that
    // the returned root is the dialog's own view, and a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ai_dialog_choose_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogChoosePhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Checked in the order tv_cancel, tv_choose_photo, tv_photo, view_line, so if both tv_photo
      // and view_line are absent, tv_photo is the one reported.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_choose_photo;
      TextView tvChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePhoto == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. A root that is not a ConstraintLayout still
      // fails at this cast.
      return new AiDialogChoosePhotoBinding((ConstraintLayout) rootView, tvCancel, tvChoosePhoto,
          tvPhoto, viewLine);
    }
    // Resolves the int id to its package:type/entry name so the message names the view instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
