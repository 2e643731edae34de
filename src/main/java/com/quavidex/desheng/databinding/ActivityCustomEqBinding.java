/*
 * Binds the activity_custom_eq layout to typed references for its nine required children, so
 * callers reach them without repeated id lookups. Callers either use one of the two inflate
 * methods, which inflate the layout and pass its root to bind, or call bind on a view that is
 * already inflated. bind searches below that root for each id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The view with id title is kept as a
 * nested TitleBinding rather than as a raw view, and every reference is final once the object
 * exists.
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
import com.quavidex.desheng.dev.widget.EqRangBackGround;
import com.quavidex.desheng.dev.widget.HorizontalRecycleview;
import com.quavidex.desheng.dev.widget.LineView;

/**
 * Every public field is non-null once bind returns; the root stays private and is reached only
 * through getRoot.
 */
public final class ActivityCustomEqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBar;

  @NonNull
  public final LineView eqLineView;

  @NonNull
  public final EqRangBackGround eqRangBackground;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final HorizontalRecycleview recyclerView;

  /**
   * Holds the binding object built from the view with id title, not that view itself.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvReset;

  private ActivityCustomEqBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout clBar, @NonNull LineView eqLineView,
                                  @NonNull EqRangBackGround eqRangBackground,
                                  @NonNull RecyclerView rcv,
                                  @NonNull HorizontalRecycleview recyclerView,
                                  @NonNull TitleBinding title, @NonNull TextView tvDel,
                                  @NonNull TextView tvEdit, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.clBar = clBar;
    this.eqLineView = eqLineView;
    this.eqRangBackground = eqRangBackground;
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
  public static ActivityCustomEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomEqBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false and done by hand below, so inflate returns the layout's own root
    // rather than parent, which is the view bind must receive; parent is still passed so the root
    // gets layout params from it.
    View root = inflater.inflate(R.layout.activity_custom_eq, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomEqBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the exception path below; the return at its
    // end is the only normal way out of bind.
    missingId:
    {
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

      id = R.id.eq_rang_background;
      EqRangBackGround eqRangBackground = ViewBindings.findChildViewById(rootView, id);
      if (eqRangBackground == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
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

      // The cast requires rootView itself to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityCustomEqBinding((ConstraintLayout) rootView, clBar, eqLineView,
          eqRangBackground, rcv, recyclerView, binding_title, tvDel, tvEdit, tvReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
