/*
 * Binds the feedback_activity screen: 28 child views plus a ConstraintLayout root, one of which is
 * an included title layout held as its own TitleBinding. The inflate overloads build the tree and
 * pass its root to bind. bind looks up every view by ID in a fixed order and either constructs the
 * binding with all of them or throws, naming the first ID it could not resolve. The groups cover
 * classify, product, question, question description, contact and picture sections. They also
 * include three edit fields, clear and indicator icons, a RecyclerView and a commit view, all
 * reachable through public final fields once bind succeeds.
 */
package com.quavidex.desheng.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * Instances exist only through bind, either directly or through inflate, so a caller never sees a
 * partly populated binding.
 */
public final class FeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clClassify;

  @NonNull
  public final ConstraintLayout clContact;

  @NonNull
  public final ConstraintLayout clPic;

  @NonNull
  public final ConstraintLayout clProduct;

  @NonNull
  public final ConstraintLayout clQuestion;

  @NonNull
  public final ConstraintLayout clQuestionDes;

  @NonNull
  public final TextView classifyValue;

  @NonNull
  public final TextView count;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final ImageView imgClearName;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final ImageView imgInClassify;

  @NonNull
  public final ImageView imgInProduct;

  @NonNull
  public final ImageView imgInQuestion;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final TextView productValue;

  @NonNull
  public final TextView questionValue;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * This field holds the binding of the included layout, not a raw view, so the title's own
   * children are reached through it and not through this class.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvClassifyTitle;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvQuestionTitle;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. Every field is therefore
   * non-null once an instance exists.
   */
  private FeedbackActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clClassify, @NonNull ConstraintLayout clContact,
      @NonNull ConstraintLayout clPic, @NonNull ConstraintLayout clProduct,
      @NonNull ConstraintLayout clQuestion, @NonNull ConstraintLayout clQuestionDes,
      @NonNull TextView classifyValue, @NonNull TextView count, @NonNull EditText editContent,
      @NonNull EditText edtName, @NonNull EditText edtPhone, @NonNull ImageView imgClearName,
      @NonNull ImageView imgClearPhone, @NonNull ImageView imgInClassify,
      @NonNull ImageView imgInProduct, @NonNull ImageView imgInQuestion,
      @NonNull LinearLayout llSet, @NonNull TextView productValue, @NonNull TextView questionValue,
      @NonNull RecyclerView rcv, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TitleBinding title, @NonNull TextView tvClassifyTitle,
      @NonNull TextView tvCommit, @NonNull TextView tvProductTitle,
      @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.clClassify = clClassify;
    this.clContact = clContact;
    this.clPic = clPic;
    this.clProduct = clProduct;
    this.clQuestion = clQuestion;
    this.clQuestionDes = clQuestionDes;
    this.classifyValue = classifyValue;
    this.count = count;
    this.editContent = editContent;
    this.edtName = edtName;
    this.edtPhone = edtPhone;
    this.imgClearName = imgClearName;
    this.imgClearPhone = imgClearPhone;
    this.imgInClassify = imgInClassify;
    this.imgInProduct = imgInProduct;
    this.imgInQuestion = imgInQuestion;
    this.llSet = llSet;
    this.productValue = productValue;
    this.questionValue = questionValue;
    this.rcv = rcv;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
    this.tvClassifyTitle = tvClassifyTitle;
    this.tvCommit = tvCommit;
    this.tvProductTitle = tvProductTitle;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from. The root's layout
   * attributes are then not applied until the view is added to a container.
   */
  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching is done by the addView call below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The 28 lookups run in alphabetical order of ID name, so when several views are missing, the
    // reported one comes first alphabetically. For example, with both edt_phone and tv_commit
    // absent, the loop breaks at edt_phone and tv_commit is never checked.
    missingId: {
      id = R.id.cl_classify;
      // The result type of each lookup is inferred from the variable it is assigned to. A view
      // with a matching ID but an incompatible class throws ClassCastException here instead of
      // being reported as missing.
      ConstraintLayout clClassify = ViewBindings.findChildViewById(rootView, id);
      if (clClassify == null) {
        break missingId;
      }

      id = R.id.cl_contact;
      ConstraintLayout clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      id = R.id.cl_pic;
      ConstraintLayout clPic = ViewBindings.findChildViewById(rootView, id);
      if (clPic == null) {
        break missingId;
      }

      id = R.id.cl_product;
      ConstraintLayout clProduct = ViewBindings.findChildViewById(rootView, id);
      if (clProduct == null) {
        break missingId;
      }

      id = R.id.cl_question;
      ConstraintLayout clQuestion = ViewBindings.findChildViewById(rootView, id);
      if (clQuestion == null) {
        break missingId;
      }

      id = R.id.cl_question_des;
      ConstraintLayout clQuestionDes = ViewBindings.findChildViewById(rootView, id);
      if (clQuestionDes == null) {
        break missingId;
      }

      id = R.id.classify_value;
      TextView classifyValue = ViewBindings.findChildViewById(rootView, id);
      if (classifyValue == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.img_clear_name;
      ImageView imgClearName = ViewBindings.findChildViewById(rootView, id);
      if (imgClearName == null) {
        break missingId;
      }

      id = R.id.img_clear_phone;
      ImageView imgClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgClearPhone == null) {
        break missingId;
      }

      id = R.id.img_in_classify;
      ImageView imgInClassify = ViewBindings.findChildViewById(rootView, id);
      if (imgInClassify == null) {
        break missingId;
      }

      id = R.id.img_in_product;
      ImageView imgInProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgInProduct == null) {
        break missingId;
      }

      id = R.id.img_in_question;
      ImageView imgInQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgInQuestion == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = ViewBindings.findChildViewById(rootView, id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.product_value;
      TextView productValue = ViewBindings.findChildViewById(rootView, id);
      if (productValue == null) {
        break missingId;
      }

      id = R.id.question_value;
      TextView questionValue = ViewBindings.findChildViewById(rootView, id);
      if (questionValue == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title;
      // The included layout's root is fetched as a plain View, because only TitleBinding.bind
      // needs to know its concrete type.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // TitleBinding.bind runs before the four remaining IDs are checked. Any exception it throws
      // therefore surfaces before tv_classify_title, tv_commit, tv_product_title or
      // tv_question_title are looked up.
      TitleBinding titleBinding = TitleBinding.bind(title);

      id = R.id.tv_classify_title;
      TextView tvClassifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many of them share the type
      // TextView, ConstraintLayout or ImageView, so swapping two of the same type would compile
      // but put views into the wrong fields.
      return new FeedbackActivityBinding((ConstraintLayout) rootView, clClassify, clContact, clPic,
          clProduct, clQuestion, clQuestionDes, classifyValue, count, editContent, edtName,
          edtPhone, imgClearName, imgClearPhone, imgInClassify, imgInProduct, imgInQuestion, llSet,
          productValue, questionValue, rcv, text1, text2, text3, titleBinding, tvClassifyTitle,
          tvCommit, tvProductTitle, tvQuestionTitle);
    }
    // getResourceName expands the numeric ID kept from the last assignment into its full resource
    // name. The message then identifies the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
