/*
 * Binds the dev_funtion_activity screen: a ConstraintLayout root holding a Guideline, a
 * RecyclerView and a title bar wrapped in TitleBinding. inflate creates the tree and attaches it
 * only on request, then calls bind. bind checks the three ids in a fixed order and builds the
 * binding only when all of them resolve. Otherwise it throws a NullPointerException that names the
 * missing id.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevFuntionActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * rcv is handed over without an adapter or layout manager, so the screen code must configure it
   * before it can show items.
   */
  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final TitleBinding title;

  private DevFuntionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull RecyclerView rcv, @NonNull TitleBinding title) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.rcv = rcv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevFuntionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevFuntionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params because false is passed here. When
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dev_funtion_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevFuntionActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // If guideline and rcv are both absent, the break at guideline fires first and its name is the
    // one reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is created only once the title view exists, so TitleBinding.bind never
      // receives null from this method.
      TitleBinding binding_title = TitleBinding.bind(title);

      return new DevFuntionActivityBinding((ConstraintLayout) rootView, guideline, rcv,
          binding_title);
    }
    // This is reached only by a break, so id holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
