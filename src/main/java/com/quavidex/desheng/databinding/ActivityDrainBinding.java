/*
 * Binds the activity_drain layout, whose root is a LinearLayout, to typed references for a
 * ProgressBarView, two TextViews and a nested TitleBinding. The inflate methods hand the inflated
 * root to bind, which looks up all four ids in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.quavidex.desheng.devadd.widget.ProgressBarView;

public final class ActivityDrainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBarView progressBar;

  /**
   * Binding object built from the view with id title, not that view itself.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTime;

  private ActivityDrainBinding(@NonNull LinearLayout rootView,
                               @NonNull ProgressBarView progressBar, @NonNull TitleBinding title,
                               @NonNull TextView tvStart, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.title = title;
    this.tvStart = tvStart;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrainBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but is not attached here, so the returned view is the layout
    // root that bind expects; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_drain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId:
    {
      id = R.id.progressBar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, unlike the ConstraintLayout roots of the other
      // screens.
      return new ActivityDrainBinding((LinearLayout) rootView, progressBar, binding_title, tvStart,
          tvTime);
    }
    // id still holds the id that was missing, for example tv_start when the progress bar and title
    // were found but tv_start was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
