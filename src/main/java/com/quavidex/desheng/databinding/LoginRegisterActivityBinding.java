/*
 * Holds typed references to the views of the login_register_activity layout, so callers can reach
 * its fields, icons and labels without repeated id lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind is also the entry point for a tree that is already inflated: it
 * finds each required child by id and hands them all to the private constructor. Every field is
 * final and set once, so a binding always reflects the tree it was built from. A missing child, or
 * a root that is not a ConstraintLayout, makes bind throw instead of returning a partial binding.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, and
 * getRoot returns the same root each time.
 */
public final class LoginRegisterActivityBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout; it stays private and is exposed only through
   * getRoot, as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccountSecret;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtSecret;

  @NonNull
  public final EditText edtSecret2;

  @NonNull
  public final ImageView imgAgree;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClearCode;

  @NonNull
  public final ImageView imgClearCodeDivider;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final ImageView imgClearSecret;

  @NonNull
  public final ImageView imgClearSecret2;

  @NonNull
  public final ImageView imgSecret;

  @NonNull
  public final ImageView imgSecret2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvVerification;

  /**
   * The constructor only stores references, because bind has already checked every one for null;
   * that is why no public field can be null.
   */
  private LoginRegisterActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccountSecret, @NonNull EditText edtCode,
      @NonNull EditText edtPhone, @NonNull EditText edtSecret, @NonNull EditText edtSecret2,
      @NonNull ImageView imgAgree, @NonNull ImageView imgBack, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearCodeDivider, @NonNull ImageView imgClearPhone,
      @NonNull ImageView imgClearSecret, @NonNull ImageView imgClearSecret2,
      @NonNull ImageView imgSecret, @NonNull ImageView imgSecret2, @NonNull TextView tv1,
      @NonNull TextView tvAgree, @NonNull TextView tvRegister, @NonNull TextView tvVerification) {
    this.rootView = rootView;
    this.clAccountSecret = clAccountSecret;
    this.edtCode = edtCode;
    this.edtPhone = edtPhone;
    this.edtSecret = edtSecret;
    this.edtSecret2 = edtSecret2;
    this.imgAgree = imgAgree;
    this.imgBack = imgBack;
    this.imgClearCode = imgClearCode;
    this.imgClearCodeDivider = imgClearCodeDivider;
    this.imgClearPhone = imgClearPhone;
    this.imgClearSecret = imgClearSecret;
    this.imgClearSecret2 = imgClearSecret2;
    this.imgSecret = imgSecret;
    this.imgSecret2 = imgSecret2;
    this.tv1 = tv1;
    this.tvAgree = tvAgree;
    this.tvRegister = tvRegister;
    this.tvVerification = tvVerification;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static LoginRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so a given parent only supplies layout params
    // for the root; the actual attach is done by addView below.
    View root = inflater.inflate(R.layout.login_register_activity, parent, false);
    // If attachToParent is true with a null parent, this fails with a NullPointerException, so
    // callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast in the return statement throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static LoginRegisterActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed; on success, the method returns from inside the block.
    missingId: {
      id = R.id.cl_account_secret;
      // findChildViewById returns null when no view with this id is found under the root, and the
      // check below turns that null into a jump.
      ConstraintLayout clAccountSecret = ViewBindings.findChildViewById(rootView, id);
      if (clAccountSecret == null) {
        break missingId;
      }

      id = R.id.edt_code;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_secret;
      EditText edtSecret = ViewBindings.findChildViewById(rootView, id);
      if (edtSecret == null) {
        break missingId;
      }

      id = R.id.edt_secret2;
      EditText edtSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSecret2 == null) {
        break missingId;
      }

      id = R.id.img_agree;
      ImageView imgAgree = ViewBindings.findChildViewById(rootView, id);
      if (imgAgree == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_clear_code;
      ImageView imgClearCode = ViewBindings.findChildViewById(rootView, id);
      if (imgClearCode == null) {
        break missingId;
      }

      id = R.id.img_clear_code_divider;
      ImageView imgClearCodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (imgClearCodeDivider == null) {
        break missingId;
      }

      id = R.id.img_clear_phone;
      ImageView imgClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgClearPhone == null) {
        break missingId;
      }

      id = R.id.img_clear_secret;
      ImageView imgClearSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgClearSecret == null) {
        break missingId;
      }

      id = R.id.img_clear_secret2;
      ImageView imgClearSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (imgClearSecret2 == null) {
        break missingId;
      }

      id = R.id.img_secret;
      ImageView imgSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret == null) {
        break missingId;
      }

      id = R.id.img_secret2;
      ImageView imgSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret2 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_verification;
      TextView tvVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvVerification == null) {
        break missingId;
      }

      // This is reached only when all eighteen lookups found a view, in the order the constructor
      // expects.
      return new LoginRegisterActivityBinding((ConstraintLayout) rootView, clAccountSecret, edtCode,
          edtPhone, edtSecret, edtSecret2, imgAgree, imgBack, imgClearCode, imgClearCodeDivider,
          imgClearPhone, imgClearSecret, imgClearSecret2, imgSecret, imgSecret2, tv1, tvAgree,
          tvRegister, tvVerification);
    }
    // getResourceName turns the integer id into its readable name; for example, a missing edt_code
    // yields a name ending in id/edt_code. Lookups stop at the first missing view, so only that
    // one is reported even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, not a resource or cast exception, so a
    // handler has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
