/*
 * Binds the dev_key_activity_dm02 screen: a ConstraintLayout root with a FrameLayout container, a
 * Guideline and a title bar wrapped in TitleBinding. inflate builds the tree, attaches it only on
 * request and hands the root to bind. bind checks the three ids in a fixed order and returns a
 * binding only when all of them are present. Otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevKeyActivityDm02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is only a placeholder FrameLayout; anything shown inside it is added by the screen
   * code, not by this binding.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TitleBinding title;

  private DevKeyActivityDm02Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull Guideline guideline, @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevKeyActivityDm02Binding inflate(@NonNull LayoutInflater inflater) {
    // The tree is returned detached and without container layout params; placing getRoot() is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyActivityDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below runs only for a true
    // attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.dev_key_activity_dm02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevKeyActivityDm02Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // container is checked first, so a layout missing both container and guideline reports
    // container.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built only after the title view has been found, so it is never
      // handed null.
      TitleBinding binding_title = TitleBinding.bind(title);

      return new DevKeyActivityDm02Binding((ConstraintLayout) rootView, container, guideline,
          binding_title);
    }
    // This line is reached only through a break, with id still set to the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
