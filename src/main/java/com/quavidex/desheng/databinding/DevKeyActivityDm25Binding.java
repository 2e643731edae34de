/*
 * Binds the dev_key_activity_dm25 layout: a ConstraintLayout root with a FrameLayout container, a
 * key image and a nested title binding. inflate creates the tree and passes it to bind, adding it
 * to the parent only when asked. bind fetches the three ids in order and constructs the binding
 * only when every lookup returns a view. Otherwise it throws a NullPointerException with the
 * missing id's resource name.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevKeyActivityDm25Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * ivKey is required, unlike in the dm02 layout's binding, so a dm25 layout without iv_key makes
   * bind throw.
   */
  @NonNull
  public final ImageView ivKey;

  @NonNull
  public final TitleBinding title;

  private DevKeyActivityDm25Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivKey, @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.container = container;
    this.ivKey = ivKey;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevKeyActivityDm25Binding inflate(@NonNull LayoutInflater inflater) {
    // This call gives a detached root with no parent layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevKeyActivityDm25Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching in one place. parent only shapes layout params, and with
    // attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.dev_key_activity_dm25, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevKeyActivityDm25Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // If container and iv_key are both absent, the break at container fires first and that is the
    // name reported.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_key;
      ImageView ivKey = ViewBindings.findChildViewById(rootView, id);
      if (ivKey == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // TitleBinding.bind sees only a non-null view, because the null check above breaks out
      // first.
      TitleBinding binding_title = TitleBinding.bind(title);

      return new DevKeyActivityDm25Binding((ConstraintLayout) rootView, container, ivKey,
          binding_title);
    }
    // id still holds the id of the failed lookup, so the message names exactly the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
