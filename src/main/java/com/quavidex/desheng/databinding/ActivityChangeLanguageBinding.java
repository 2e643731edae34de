/*
 * Binds the language screen's list and its included title bar to typed fields. inflate builds the
 * layout and passes it to bind. bind looks up rv_functions and then title, and throws naming
 * whichever one is absent.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * Holds the views of activity_change_language.
 */
public final class ActivityChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFunctions;

  @NonNull
  public final TitleBinding title;

  private ActivityChangeLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFunctions, @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.rvFunctions = rvFunctions;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent and false, so the root comes back without
    // layout params from a parent and without being added to one.
    View root = inflater.inflate(R.layout.activity_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_functions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      // rootView must be a ConstraintLayout, the type getRoot declares; any other root fails this
      // cast.
      return new ActivityChangeLanguageBinding((ConstraintLayout) rootView, rvFunctions,
          binding_title);
    }
    // Only a break reaches here, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
