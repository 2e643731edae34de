/*
 * Gives typed access to the views of the activity_home_ai layout. inflate builds the view tree
 * from that resource and passes it to bind, which looks up twenty-four child views by ID and packs
 * them, with the root, into one immutable holder. bind can also be called alone on a tree inflated
 * elsewhere, as long as its root is a ConstraintLayout containing every listed ID. No view here is
 * optional: the first ID that is not found stops construction with an exception, so a layout edit
 * that drops or renames any of these IDs fails inside bind rather than leaving a null field.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.R;

/**
 * Implements ViewBinding so that generic code can fetch any binding's root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityHomeAiBinding implements ViewBinding {
    /**
     * Each public field is final and set once from a lookup in bind that has already proved it
     * non-null, so callers never need a null check. Each field's declared type must match the
     * element's class in the layout, or the cast in bind throws ClassCastException.
     */
    public final ShapeLinearLayout btCt;
    public final ShapeLinearLayout btMt;
    public final ShapeLinearLayout btSi;
    public final ShapeLinearLayout btVt;
    public final ConstraintLayout clTitleBar;
    public final ImageView ivBack;
    public final ImageView ivSettings;
    public final ShapeableImageView ivUserAvatar;
    public final ShapeLinearLayout llAiChat;
    public final ShapeLinearLayout llAiCici;
    public final ShapeLinearLayout llAiDeepseek;
    public final ShapeLinearLayout llAiDraw;
    public final ShapeLinearLayout llAiErnieBot;
    public final ShapeLinearLayout llAiSparkDesk;
    public final ShapeLinearLayout llAiTongyi;
    public final LinearLayout llDevice;
    public final ShapeLinearLayout llRecordSummary;
    public final LinearLayout llVoiceAssistantTip;
    /**
     * Private and typed ConstraintLayout because bind casts the root view to that class; it is
     * reachable only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final NestedScrollView svContent;
    public final TextView tvAiModelWarn;
    public final TextView tvClickTip;
    public final TextView tvDeviceName;
    public final TextView tvTitle;
    public final TextView tvTran;

    /**
     * Only bind calls this, and only after all twenty-four lookups succeed, which is what keeps
     * the non-null guarantee on the fields. The arguments are stored exactly as given, with no
     * further checks.
     */
    private ActivityHomeAiBinding(ConstraintLayout rootView, ShapeLinearLayout btCt, ShapeLinearLayout btMt, ShapeLinearLayout btSi, ShapeLinearLayout btVt, ConstraintLayout clTitleBar, ImageView ivBack, ImageView ivSettings, ShapeableImageView ivUserAvatar, ShapeLinearLayout llAiChat, ShapeLinearLayout llAiCici, ShapeLinearLayout llAiDeepseek, ShapeLinearLayout llAiDraw, ShapeLinearLayout llAiErnieBot, ShapeLinearLayout llAiSparkDesk, ShapeLinearLayout llAiTongyi, LinearLayout llDevice, ShapeLinearLayout llRecordSummary, LinearLayout llVoiceAssistantTip, NestedScrollView svContent, TextView tvAiModelWarn, TextView tvClickTip, TextView tvDeviceName, TextView tvTitle, TextView tvTran) {
        this.rootView = rootView;
        this.btCt = btCt;
        this.btMt = btMt;
        this.btSi = btSi;
        this.btVt = btVt;
        this.clTitleBar = clTitleBar;
        this.ivBack = ivBack;
        this.ivSettings = ivSettings;
        this.ivUserAvatar = ivUserAvatar;
        this.llAiChat = llAiChat;
        this.llAiCici = llAiCici;
        this.llAiDeepseek = llAiDeepseek;
        this.llAiDraw = llAiDraw;
        this.llAiErnieBot = llAiErnieBot;
        this.llAiSparkDesk = llAiSparkDesk;
        this.llAiTongyi = llAiTongyi;
        this.llDevice = llDevice;
        this.llRecordSummary = llRecordSummary;
        this.llVoiceAssistantTip = llVoiceAssistantTip;
        this.svContent = svContent;
        this.tvAiModelWarn = tvAiModelWarn;
        this.tvClickTip = tvClickTip;
        this.tvDeviceName = tvDeviceName;
        this.tvTitle = tvTitle;
        this.tvTran = tvTran;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with a null parent and no attaching, so the root receives no layout params derived
     * from a parent and remains detached.
     */
    public static ActivityHomeAiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHomeAiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed on purpose: with true, LayoutInflater returns the parent rather than the
        // inflated root, and bind would then cast and search the wrong view. A non-null parent
        // still lets the inflater build matching layout params for the root.
        View root = inflater.inflate(R.layout.activity_home_ai, parent, false);
        // Attaching happens by hand after inflation; passing true together with a null parent
        // throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required ID in a fixed order, nesting every next lookup inside the previous null
     * check. The binding is built only when the innermost check passes; any miss drops out of the
     * whole nest to the error path at the end.
     */
    public static ActivityHomeAiBinding bind(View rootView) {
        // id is reassigned before every lookup so that on failure it holds exactly the ID that was
        // missing. For example, if bt_ct and bt_mt exist but bt_si does not, id ends as R.id.bt_si
        // and the remaining lookups never run.
        int id = R.id.bt_ct;
        // findChildViewById searches the views beneath rootView, not rootView itself, and returns
        // null when nothing matches. The cast throws ClassCastException if the view with this ID
        // is of another class.
        ShapeLinearLayout btCt = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (btCt != null) {
            id = R.id.bt_mt;
            ShapeLinearLayout btMt = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btMt != null) {
                id = R.id.bt_si;
                ShapeLinearLayout btSi = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (btSi != null) {
                    id = R.id.bt_vt;
                    ShapeLinearLayout btVt = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (btVt != null) {
                        id = R.id.cl_title_bar;
                        ConstraintLayout clTitleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (clTitleBar != null) {
                            id = R.id.iv_back;
                            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivBack != null) {
                                id = R.id.iv_settings;
                                ImageView ivSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivSettings != null) {
                                    id = R.id.iv_user_avatar;
                                    ShapeableImageView ivUserAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivUserAvatar != null) {
                                        id = R.id.ll_ai_chat;
                                        ShapeLinearLayout llAiChat = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llAiChat != null) {
                                            id = R.id.ll_ai_cici;
                                            ShapeLinearLayout llAiCici = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (llAiCici != null) {
                                                id = R.id.ll_ai_deepseek;
                                                ShapeLinearLayout llAiDeepseek = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (llAiDeepseek != null) {
                                                    id = R.id.ll_ai_draw;
                                                    ShapeLinearLayout llAiDraw = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (llAiDraw != null) {
                                                        id = R.id.ll_ai_ernie_bot;
                                                        ShapeLinearLayout llAiErnieBot = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (llAiErnieBot != null) {
                                                            id = R.id.ll_ai_spark_desk;
                                                            ShapeLinearLayout llAiSparkDesk = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (llAiSparkDesk != null) {
                                                                id = R.id.ll_ai_tongyi;
                                                                ShapeLinearLayout llAiTongyi = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (llAiTongyi != null) {
                                                                    id = R.id.ll_device;
                                                                    LinearLayout llDevice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (llDevice != null) {
                                                                        id = R.id.ll_record_summary;
                                                                        ShapeLinearLayout llRecordSummary = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (llRecordSummary != null) {
                                                                            id = R.id.ll_voice_assistant_tip;
                                                                            LinearLayout llVoiceAssistantTip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (llVoiceAssistantTip != null) {
                                                                                id = R.id.sv_content;
                                                                                NestedScrollView svContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (svContent != null) {
                                                                                    id = R.id.tv_ai_model_warn;
                                                                                    TextView tvAiModelWarn = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvAiModelWarn != null) {
                                                                                        id = R.id.tv_click_tip;
                                                                                        TextView tvClickTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvClickTip != null) {
                                                                                            id = R.id.tv_device_name;
                                                                                            TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvDeviceName != null) {
                                                                                                id = R.id.tv_title;
                                                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvTitle != null) {
                                                                                                    id = R.id.tv_tran;
                                                                                                    TextView tvTran = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvTran != null) {
                                                                                                        // The root is cast only here, after every child was
                                                                                                        // found, so a root of the wrong class fails with
                                                                                                        // ClassCastException rather than the missing-view
                                                                                                        // message.
                                                                                                        return new ActivityHomeAiBinding((ConstraintLayout) rootView, btCt, btMt, btSi, btVt, clTitleBar, ivBack, ivSettings, ivUserAvatar, llAiChat, llAiCici, llAiDeepseek, llAiDraw, llAiErnieBot, llAiSparkDesk, llAiTongyi, llDevice, llRecordSummary, llVoiceAssistantTip, svContent, tvAiModelWarn, tvClickTip, tvDeviceName, tvTitle, tvTran);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // package:type/entry name for the message, for example com.selviro.ai:id/bt_si. It throws
        // Resources.NotFoundException if the value is not a known resource ID.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException at bind time, so a missing view stops
        // construction at once instead of yielding a binding with an empty field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
