/*
 * Binds the main_new_device_fragment layout, whose root is a LinearLayout, to typed fields. These
 * include a Material TabLayout, a Banner and a nested LayoutDevEmptyBinding. The inflate methods
 * create the tree and delegate to bind. bind resolves eight ids in order and builds the binding
 * only when every one is present; otherwise it throws with the name of the first absent id.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public final class MainNewDeviceFragmentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which is the class bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageFilterView imgAvatar;

  /**
   * Wraps the lay_empty subtree, so its children are reached through this binding instead of
   * through this class.
   */
  @NonNull
  public final LayoutDevEmptyBinding layEmpty;

  @NonNull
  public final RecyclerView rcvDev;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvName;

  /**
   * A Banner from a third-party library, found like the framework views by id and type.
   */
  @NonNull
  public final Banner vpBannerImage;

  private MainNewDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull ImageView imgAdd, @NonNull ImageFilterView imgAvatar,
      @NonNull LayoutDevEmptyBinding layEmpty, @NonNull RecyclerView rcvDev,
      @NonNull TabLayout tabLayout, @NonNull TextView tvName, @NonNull Banner vpBannerImage) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.imgAdd = imgAdd;
    this.imgAvatar = imgAvatar;
    this.layEmpty = layEmpty;
    this.rcvDev = rcvDev;
    this.tabLayout = tabLayout;
    this.tvName = tvName;
    this.vpBannerImage = vpBannerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNewDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNewDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides layout params only; attachment is left to the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_new_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNewDeviceFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before searching. On a miss, the break carries that id to the error path
    // below.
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
      // Converts the raw view into a nested binding before the remaining lookups, so a failure
      // inside it stops bind early.
      LayoutDevEmptyBinding binding_layEmpty = LayoutDevEmptyBinding.bind(layEmpty);

      id = R.id.rcv_dev;
      RecyclerView rcvDev = ViewBindings.findChildViewById(rootView, id);
      if (rcvDev == null) {
        break missingId;
      }

      // This id uses camel case, unlike its neighbours, and has to match the layout exactly.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vp_banner_image;
      Banner vpBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (vpBannerImage == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. A root that is not a LinearLayout fails the cast
      // with ClassCastException.
      return new MainNewDeviceFragmentBinding((LinearLayout) rootView, clTop, imgAdd, imgAvatar,
          binding_layEmpty, rcvDev, tabLayout, tvName, vpBannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
