/*
 * Binds the view tree of R.layout.ai_activity_image_browse to its root ConstraintLayout and four
 * typed descendants, one of them a PhotoView. inflate() builds the tree and delegates to bind().
 * bind() checks the four ids in order and either returns a fully populated instance or throws,
 * naming the first id it could not find.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.selviro.ai.R;

public final class AiActivityImageBrowseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final PhotoView photoView;

  private AiActivityImageBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivSave,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivSave = ivSave;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and its layout_ attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_activity_image_browse, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityImageBrowseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cl_title_bar;
      // Lookups search only below the given rootView, so ids such as cl_title_bar resolve within
      // this tree even if other layouts reuse them.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.photo_view;
      // The result is assigned to a PhotoView, so a view with this id of another class makes the
      // assignment throw ClassCastException rather than return null.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // This is reached only when all four lookups returned non-null, and the root itself must be
      // a ConstraintLayout or the cast throws.
      return new AiActivityImageBrowseBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          ivSave, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only photo_view is missing, three lookups succeed first and the message names photo_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
