/*
 * Binds the activity_show_avatar_function layout, a ConstraintLayout root with three TextViews:
 * cancel, selectAlbum and takePhoto. Inflate creates the views and calls bind. Bind finds each
 * TextView by id and throws a NullPointerException naming the first one absent.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivityShowAvatarFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * The same object as rootView, exposed publicly; bind fills it by casting the root, not by an id
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView selectAlbum;

  @NonNull
  public final TextView takePhoto;

  private ActivityShowAvatarFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull ConstraintLayout root, @NonNull TextView selectAlbum,
      @NonNull TextView takePhoto) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.root = root;
    this.selectAlbum = selectAlbum;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowAvatarFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowAvatarFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_avatar_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowAvatarFunctionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The cast sits between lookups: if cancel is absent the break comes first and the
      // missing-view message wins, otherwise a root of another type throws ClassCastException here
      // before select_album is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.select_album;
      TextView selectAlbum = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbum == null) {
        break missingId;
      }

      id = R.id.take_photo;
      TextView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      return new ActivityShowAvatarFunctionBinding((ConstraintLayout) rootView, cancel, root,
          selectAlbum, takePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
