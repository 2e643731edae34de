/*
 * Holds typed references to the views of the main_device_fragment layout so callers need no
 * repeated findViewById calls. Both inflate overloads build the view tree and pass it to bind,
 * which looks up each required child in a fixed order, wraps the lay_empty subtree in a
 * LayoutDevEmptyBinding, and only then calls the private constructor. A missing child ends bind
 * with an exception naming its id, so a returned binding always has every field set.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class MainDeviceFragmentBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageFilterView imgAvatar;

  /**
   * A nested binding rather than a view, so callers reach the children of the lay_empty subtree
   * through its fields.
   */
  @NonNull
  public final LayoutDevEmptyBinding layEmpty;

  @NonNull
  public final RecyclerView rcvDev;

  @NonNull
  public final TextView tvMyDev;

  @NonNull
  public final TextView tvName;

  private MainDeviceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull ImageView imgAdd, @NonNull ImageFilterView imgAvatar,
      @NonNull LayoutDevEmptyBinding layEmpty, @NonNull RecyclerView rcvDev,
      @NonNull TextView tvMyDev, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.imgAdd = imgAdd;
    this.imgAvatar = imgAvatar;
    this.layEmpty = layEmpty;
    this.rcvDev = rcvDev;
    this.tvMyDev = tvMyDev;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps the
    // view detached until the next line. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the absent view. For example, if
    // img_add is missing, the message ends in "<package>:id/img_add" and the later lookups never
    // run.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageFilterView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.lay_empty;
      View layEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layEmpty == null) {
        break missingId;
      }
      // Runs before rcv_dev is looked up, so any exception from the nested bind ends this method
      // first.
      LayoutDevEmptyBinding binding_layEmpty = LayoutDevEmptyBinding.bind(layEmpty);

      id = R.id.rcv_dev;
      RecyclerView rcvDev = ViewBindings.findChildViewById(rootView, id);
      if (rcvDev == null) {
        break missingId;
      }

      id = R.id.tv_my_dev;
      TextView tvMyDev = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDev == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MainDeviceFragmentBinding((ConstraintLayout) rootView, clTop, imgAdd, imgAvatar,
          binding_layEmpty, rcvDev, tvMyDev, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
