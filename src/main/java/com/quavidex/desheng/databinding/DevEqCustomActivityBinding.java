/*
 * Gives typed access to the views of the dev_eq_custom_activity layout, including a LineView and a
 * HorizontalRecycleview from the dev.widget package. inflate builds the tree and passes its root
 * to bind, which finds each of the eight required views by id, wraps the title in a TitleBinding
 * and calls the private constructor. Any missing id makes bind throw, so a returned binding never
 * holds a null field.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.quavidex.desheng.dev.widget.HorizontalRecycleview;
import com.quavidex.desheng.dev.widget.LineView;

public final class DevEqCustomActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBar;

  @NonNull
  public final LineView eqLineView;

  /**
   * rcv and recyclerView are separate views under the ids rcv and recycler_view. Only the latter
   * is typed as HorizontalRecycleview.
   */
  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final HorizontalRecycleview recyclerView;

  /**
   * Result of TitleBinding.bind on the view with id title.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvReset;

  private DevEqCustomActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBar, @NonNull LineView eqLineView, @NonNull RecyclerView rcv,
      @NonNull HorizontalRecycleview recyclerView, @NonNull TitleBinding title,
      @NonNull TextView tvDel, @NonNull TextView tvEdit, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.clBar = clBar;
    this.eqLineView = eqLineView;
    this.rcv = rcv;
    this.recyclerView = recyclerView;
    this.title = title;
    this.tvDel = tvDel;
    this.tvEdit = tvEdit;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevEqCustomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevEqCustomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root instead of the parent, which is what bind
    // expects. Attaching is done by hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dev_eq_custom_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevEqCustomActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each null lookup jumps past the return to the throw with id still naming that view. If
    // cl_bar is absent, the message names cl_bar and nothing after it is looked up.
    missingId: {
      id = R.id.cl_bar;
      ConstraintLayout clBar = ViewBindings.findChildViewById(rootView, id);
      if (clBar == null) {
        break missingId;
      }

      id = R.id.eqLineView;
      LineView eqLineView = ViewBindings.findChildViewById(rootView, id);
      if (eqLineView == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The view found under recycler_view must actually be a HorizontalRecycleview, otherwise
      // this assignment throws ClassCastException. The same holds for the LineView under
      // eqLineView.
      HorizontalRecycleview recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_del;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's top element. Argument order must
      // track the constructor, where the three TextViews sit side by side and a swap would still
      // compile.
      return new DevEqCustomActivityBinding((ConstraintLayout) rootView, clBar, eqLineView, rcv,
          recyclerView, binding_title, tvDel, tvEdit, tvReset);
    }
    // Converts the id to its package:type/entry name, so the message names the layout entry rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
