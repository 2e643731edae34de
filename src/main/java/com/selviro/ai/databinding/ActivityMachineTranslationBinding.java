/*
 * Gives typed access to the seventeen views of the activity_machine_translation layout: the
 * ConstraintLayout root plus sixteen children found by ID. inflate turns the resource into a view
 * tree and passes it to bind, which resolves every child in a fixed order and only then calls the
 * private constructor, so a finished binding never holds a null field. If any ID is absent, bind
 * reports that ID by name through an exception instead of returning. bind can be applied directly
 * to a tree inflated elsewhere, provided its root is a ConstraintLayout.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

/**
 * Construction goes only through the static factories below; the private constructor keeps every
 * instance tied to a successful bind.
 */
public final class ActivityMachineTranslationBinding implements ViewBinding {
    public final ConstraintLayout clTitleBar;
    /**
     * Declared as EditText, so the view with this ID in the layout must be an EditText or a
     * subclass, or the cast in bind fails.
     */
    public final EditText etInputText;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivCopy;
    public final ImageView ivPlay;
    public final ImageView ivPlayType;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    /**
     * Returned by getRoot; its ConstraintLayout type follows from the cast performed at the end of
     * bind.
     */
    private final ConstraintLayout rootView;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;
    public final TextView tvOutput;
    public final TextView tvTitle;
    public final TextView tvTranslation;

    /**
     * Stores the arguments without checking them; bind has already rejected any null before
     * reaching this call.
     */
    private ActivityMachineTranslationBinding(ConstraintLayout rootView, ConstraintLayout clTitleBar, EditText etInputText, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivCopy, ImageView ivPlay, ImageView ivPlayType, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, TextView tvLanguageIn, TextView tvLanguageOut, TextView tvOutput, TextView tvTitle, TextView tvTranslation) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.etInputText = etInputText;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivCopy = ivCopy;
        this.ivPlay = ivPlay;
        this.ivPlayType = ivPlayType;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.tvOutput = tvOutput;
        this.tvTitle = tvTitle;
        this.tvTranslation = tvTranslation;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with a null parent and no attaching, so the root gets no parent-derived layout
     * params.
     */
    public static ActivityMachineTranslationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told never to attach, so it returns the layout's own root rather than the
     * parent; attaching is then done by hand. attachToParent set to true with a null parent throws
     * NullPointerException at addView.
     */
    public static ActivityMachineTranslationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_machine_translation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the null check of the one before it, so the sixteen lookups stop at
     * the first miss and control falls through to the error path after the nested blocks.
     */
    public static ActivityMachineTranslationBinding bind(View rootView) {
        // id always holds the ID most recently searched for. If et_input_text is missing, for
        // instance, id stays R.id.et_input_text and the later lookups are skipped.
        int id = R.id.cl_title_bar;
        // findChildViewById searches below rootView, not rootView itself, and returns null when
        // the ID is absent. A view of a different class under this ID throws ClassCastException at
        // the cast.
        ConstraintLayout clTitleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clTitleBar != null) {
            id = R.id.et_input_text;
            EditText etInputText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etInputText != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = R.id.iv_change;
                    ImageView ivChange = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivChange != null) {
                        id = R.id.iv_clear;
                        ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivClear != null) {
                            id = R.id.iv_copy;
                            ImageView ivCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivCopy != null) {
                                id = R.id.iv_play;
                                ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivPlay != null) {
                                    id = R.id.iv_play_type;
                                    ImageView ivPlayType = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivPlayType != null) {
                                        id = R.id.ll_language_in;
                                        LinearLayout llLanguageIn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llLanguageIn != null) {
                                            id = R.id.ll_language_out;
                                            LinearLayout llLanguageOut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (llLanguageOut != null) {
                                                id = R.id.ll_language_select;
                                                LinearLayout llLanguageSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (llLanguageSelect != null) {
                                                    id = R.id.tv_language_in;
                                                    TextView tvLanguageIn = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvLanguageIn != null) {
                                                        id = R.id.tv_language_out;
                                                        TextView tvLanguageOut = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvLanguageOut != null) {
                                                            id = R.id.tv_output;
                                                            TextView tvOutput = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvOutput != null) {
                                                                id = R.id.tv_title;
                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvTitle != null) {
                                                                    id = R.id.tv_translation;
                                                                    TextView tvTranslation = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvTranslation != null) {
                                                                        // Only here is rootView cast to ConstraintLayout,
                                                                        // after all sixteen children were found; a root of
                                                                        // another class throws ClassCastException rather
                                                                        // than the missing-view exception.
                                                                        return new ActivityMachineTranslationBinding((ConstraintLayout) rootView, clTitleBar, etInputText, ivBack, ivChange, ivClear, ivCopy, ivPlay, ivPlayType, llLanguageIn, llLanguageOut, llLanguageSelect, tvLanguageIn, tvLanguageOut, tvOutput, tvTitle, tvTranslation);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric ID into a name such as
        // com.selviro.ai:id/et_input_text for the message. It throws Resources.NotFoundException
        // if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as NullPointerException at bind time, so a layout lacking
        // any one of these IDs can never produce a binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
