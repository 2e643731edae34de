/*
 * Binds the msg_item layout: a ConstraintLayout root holding one ImageView, one plain View and
 * five TextViews. bind takes the root itself as clItem and then requires six child ids in order.
 * The constructor runs only when all six are present; otherwise a NullPointerException names the
 * first id missing.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class MsgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, so getRoot() and clItem return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView imgType;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvMsgDes;

  @NonNull
  public final TextView tvMsgMore;

  @NonNull
  public final TextView tvMsgTitle;

  @NonNull
  public final TextView tvMsgType;

  private MsgItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView imgType, @NonNull View line,
      @NonNull TextView time, @NonNull TextView tvMsgDes, @NonNull TextView tvMsgMore,
      @NonNull TextView tvMsgTitle, @NonNull TextView tvMsgType) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.imgType = imgType;
    this.line = line;
    this.time = time;
    this.tvMsgDes = tvMsgDes;
    this.tvMsgMore = tvMsgMore;
    this.tvMsgTitle = tvMsgTitle;
    this.tvMsgType = tvMsgType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater size the root's layout params. attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.msg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is left unassigned for the root step, since that step cannot break; each later lookup
    // assigns id before it can break.
    missingId: {
      // The root is taken as-is because findChildViewById searches only children, never the root
      // view itself.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.img_type;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // A TextView named time without the tv prefix; it is still required like the others.
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_msg_des;
      TextView tvMsgDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDes == null) {
        break missingId;
      }

      id = R.id.tv_msg_more;
      TextView tvMsgMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgMore == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      // Last lookup, so tv_msg_type is reported only when every earlier view is present. For
      // example, if both time and tv_msg_type are absent, the message names time.
      id = R.id.tv_msg_type;
      TextView tvMsgType = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgType == null) {
        break missingId;
      }

      // The cast repeats the one made for clItem and fails the same way if the root is not a
      // ConstraintLayout.
      return new MsgItemBinding((ConstraintLayout) rootView, clItem, imgType, line, time, tvMsgDes,
          tvMsgMore, tvMsgTitle, tvMsgType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
