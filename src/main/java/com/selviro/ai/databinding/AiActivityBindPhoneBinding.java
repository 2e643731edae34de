/*
 * Gives typed access to the bind-phone screen's back image, phone-code row, several text views and
 * two editable inputs. The inflate overloads build the view tree and delegate to bind. bind checks
 * each of the eight children by ID in order, then calls the private constructor. A missing child
 * stops the chain and raises an exception naming its resource.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPhoneCode;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvGetVcode;

  @NonNull
  public final TextView tvNotBind;

  @NonNull
  public final TextView tvPhoneCode;

  /**
   * This field is typed as EditText rather than TextView, so the text it holds can be changed by
   * the user and read back through this reference.
   */
  @NonNull
  public final EditText tvUserId;

  /**
   * This is the second editable field. It and tvUserId are the only two EditText instances in this
   * holder.
   */
  @NonNull
  public final EditText tvVcode;

  /**
   * The parameters match the argument order of the call in bind. Both EditText parameters come
   * last, so reordering them against that call would silently swap the two input fields.
   */
  private AiActivityBindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llPhoneCode, @NonNull TextView tvChange, @NonNull TextView tvGetVcode,
      @NonNull TextView tvNotBind, @NonNull TextView tvPhoneCode, @NonNull EditText tvUserId,
      @NonNull EditText tvVcode) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llPhoneCode = llPhoneCode;
    this.tvChange = tvChange;
    this.tvGetVcode = tvGetVcode;
    this.tvNotBind = tvNotBind;
    this.tvPhoneCode = tvPhoneCode;
    this.tvUserId = tvUserId;
    this.tvVcode = tvVcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so the layout root is returned for bind. Attaching,
    // if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.ai_activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityBindPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block acts as a single exit path. Any null lookup breaks out with id set to that
    // view, which avoids writing a separate throw for each of the eight checks.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_phone_code;
      LinearLayout llPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_get_vcode;
      TextView tvGetVcode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVcode == null) {
        break missingId;
      }

      id = R.id.tv_not_bind;
      TextView tvNotBind = ViewBindings.findChildViewById(rootView, id);
      if (tvNotBind == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      // The lookup's generic return adapts to EditText here. If the view with this ID has a
      // different type, the assignment fails with ClassCastException rather than returning null.
      id = R.id.tv_user_id;
      EditText tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_vcode;
      EditText tvVcode = ViewBindings.findChildViewById(rootView, id);
      if (tvVcode == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout on the assumption that the inflated layout's top view
      // has that type.
      return new AiActivityBindPhoneBinding((ConstraintLayout) rootView, ivBack, llPhoneCode,
          tvChange, tvGetVcode, tvNotBind, tvPhoneCode, tvUserId, tvVcode);
    }
    // Only the first missing view's name is reported. Any later required views are not checked
    // once a break occurs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
