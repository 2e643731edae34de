/*
 * Binds the settings screen's layout to typed references for 28 child views plus its
 * ConstraintLayout root. Either inflate builds the tree from R.layout.ai_activity_settings and
 * passes its root to bind, or a caller supplies an existing root to bind directly. bind finds each
 * child by id in a fixed order and throws at the first absent one. Otherwise it passes all of them
 * to the private constructor, whose final fields never change afterwards. The views remain part of
 * the view tree; the binding only holds references to them.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.R;

/**
 * Implements ViewBinding, so code that handles bindings generically can reach the root through
 * getRoot without knowing this class. Every view field is public, final and set once.
 */
public final class AiActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout llAiModelInfo;
    /**
     * Twelve of the row containers are typed ShapeLinearLayout, so bind requires each of those ids
     * to resolve to that class. ll_ai_model_info only needs to be a LinearLayout.
     */
    @NonNull
    public final ShapeLinearLayout llAutomaticBroadcast;
    @NonNull
    public final ShapeLinearLayout llBroadcastPreference;
    @NonNull
    public final ShapeLinearLayout llContactUs;
    @NonNull
    public final ShapeLinearLayout llLanguageSelect;
    @NonNull
    public final ShapeLinearLayout llPrivacyPolicy;
    @NonNull
    public final ShapeLinearLayout llServerType;
    @NonNull
    public final ShapeLinearLayout llStartAuth;
    @NonNull
    public final ShapeLinearLayout llSwitchLicense;
    @NonNull
    public final ShapeLinearLayout llUserAgreement;
    @NonNull
    public final ShapeLinearLayout llVersion;
    @NonNull
    public final ShapeLinearLayout llVoiceSpeed;
    @NonNull
    public final ShapeLinearLayout llVoiceWakeUp;
    @NonNull
    public final ScrollView svContent;
    @NonNull
    public final Switch swAutomaticBroadcast;
    @NonNull
    public final Switch swVoiceWakeUp;
    @NonNull
    public final TextView tvAiModelCode;
    @NonNull
    public final TextView tvAiModelName;
    @NonNull
    public final TextView tvBroadcastPreference;
    @NonNull
    public final TextView tvContactUsTip;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvServerType;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTtsSpeed;
    @NonNull
    public final TextView tvVersionName;
    @NonNull
    public final TextView tvWakeUpTip;

    /**
     * Private and called once, from bind, with the root first and the children in field order.
     * Several parameters share a type, so swapping two of the same type would still compile but
     * bind the wrong views.
     */
    private AiActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
            @NonNull LinearLayout llAiModelInfo, @NonNull ShapeLinearLayout llAutomaticBroadcast,
            @NonNull ShapeLinearLayout llBroadcastPreference, @NonNull ShapeLinearLayout llContactUs,
            @NonNull ShapeLinearLayout llLanguageSelect, @NonNull ShapeLinearLayout llPrivacyPolicy,
            @NonNull ShapeLinearLayout llServerType, @NonNull ShapeLinearLayout llStartAuth,
            @NonNull ShapeLinearLayout llSwitchLicense, @NonNull ShapeLinearLayout llUserAgreement,
            @NonNull ShapeLinearLayout llVersion, @NonNull ShapeLinearLayout llVoiceSpeed,
            @NonNull ShapeLinearLayout llVoiceWakeUp, @NonNull ScrollView svContent,
            @NonNull Switch swAutomaticBroadcast, @NonNull Switch swVoiceWakeUp,
            @NonNull TextView tvAiModelCode, @NonNull TextView tvAiModelName,
            @NonNull TextView tvBroadcastPreference, @NonNull TextView tvContactUsTip,
            @NonNull TextView tvLanguage, @NonNull TextView tvServerType,
            @NonNull TextView tvTitle, @NonNull TextView tvTtsSpeed,
            @NonNull TextView tvVersionName, @NonNull TextView tvWakeUpTip) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.ivBack = ivBack;
        this.llAiModelInfo = llAiModelInfo;
        this.llAutomaticBroadcast = llAutomaticBroadcast;
        this.llBroadcastPreference = llBroadcastPreference;
        this.llContactUs = llContactUs;
        this.llLanguageSelect = llLanguageSelect;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llServerType = llServerType;
        this.llStartAuth = llStartAuth;
        this.llSwitchLicense = llSwitchLicense;
        this.llUserAgreement = llUserAgreement;
        this.llVersion = llVersion;
        this.llVoiceSpeed = llVoiceSpeed;
        this.llVoiceWakeUp = llVoiceWakeUp;
        this.svContent = svContent;
        this.swAutomaticBroadcast = swAutomaticBroadcast;
        this.swVoiceWakeUp = swVoiceWakeUp;
        this.tvAiModelCode = tvAiModelCode;
        this.tvAiModelName = tvAiModelName;
        this.tvBroadcastPreference = tvBroadcastPreference;
        this.tvContactUsTip = tvContactUsTip;
        this.tvLanguage = tvLanguage;
        this.tvServerType = tvServerType;
        this.tvTitle = tvTitle;
        this.tvTtsSpeed = tvTtsSpeed;
        this.tvVersionName = tvVersionName;
        this.tvWakeUpTip = tvWakeUpTip;
    }

    /**
     * Satisfies ViewBinding with a narrower ConstraintLayout return type, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, for callers that place the detached root
     * themselves.
     */
    @NonNull
    public static AiActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Gives the same result as calling bind on a root inflated separately against parent.
     */
    @NonNull
    public static AiActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // while the call still returns the layout's root. With true, LayoutInflater would return
        // parent instead.
        View root = inflater.inflate(R.layout.ai_activity_settings, parent, false);
        // Attachment happens here rather than inside inflate, so root stays the value that gets
        // bound. A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, root may already be attached to parent, because addView ran first.
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ConstraintLayout with all 28 ids somewhere beneath it,
     * whether it came from inflate or from elsewhere. bind does no inflating itself.
     */
    @NonNull
    public static AiActivitySettingsBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // The label lets any failed lookup jump straight past the constructor call to the single
        // error path below, instead of each check throwing separately.
        missingId: {
            // Checks follow the field order. For example, with iv_back and tv_title both absent,
            // cl_title_bar passes, the second check breaks out, and the message names iv_back,
            // never tv_title.
            id = R.id.cl_title_bar;
            // Searches only the descendants of rootView and yields null if the id is absent. The
            // assignment's implicit cast throws ClassCastException if the found view is not a
            // ConstraintLayout.
            ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (clTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_ai_model_info;
            LinearLayout llAiModelInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAiModelInfo == null) {
                break missingId;
            }

            id = R.id.ll_automatic_broadcast;
            ShapeLinearLayout llAutomaticBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (llAutomaticBroadcast == null) {
                break missingId;
            }

            id = R.id.ll_broadcast_preference;
            ShapeLinearLayout llBroadcastPreference = ViewBindings.findChildViewById(rootView, id);
            if (llBroadcastPreference == null) {
                break missingId;
            }

            id = R.id.ll_contact_us;
            ShapeLinearLayout llContactUs = ViewBindings.findChildViewById(rootView, id);
            if (llContactUs == null) {
                break missingId;
            }

            id = R.id.ll_language_select;
            ShapeLinearLayout llLanguageSelect = ViewBindings.findChildViewById(rootView, id);
            if (llLanguageSelect == null) {
                break missingId;
            }

            id = R.id.ll_privacy_policy;
            ShapeLinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.ll_server_type;
            ShapeLinearLayout llServerType = ViewBindings.findChildViewById(rootView, id);
            if (llServerType == null) {
                break missingId;
            }

            id = R.id.ll_start_auth;
            ShapeLinearLayout llStartAuth = ViewBindings.findChildViewById(rootView, id);
            if (llStartAuth == null) {
                break missingId;
            }

            id = R.id.ll_switch_license;
            ShapeLinearLayout llSwitchLicense = ViewBindings.findChildViewById(rootView, id);
            if (llSwitchLicense == null) {
                break missingId;
            }

            id = R.id.ll_user_agreement;
            ShapeLinearLayout llUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (llUserAgreement == null) {
                break missingId;
            }

            id = R.id.ll_version;
            ShapeLinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
            if (llVersion == null) {
                break missingId;
            }

            id = R.id.ll_voice_speed;
            ShapeLinearLayout llVoiceSpeed = ViewBindings.findChildViewById(rootView, id);
            if (llVoiceSpeed == null) {
                break missingId;
            }

            id = R.id.ll_voice_wake_up;
            ShapeLinearLayout llVoiceWakeUp = ViewBindings.findChildViewById(rootView, id);
            if (llVoiceWakeUp == null) {
                break missingId;
            }

            // The search reaches any depth beneath rootView, so views nested inside this
            // ScrollView are found the same way as direct children.
            id = R.id.sv_content;
            ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            // The widget under this id must be a Switch or a subclass of it. Another
            // CompoundButton, such as a CheckBox, would throw ClassCastException at this
            // assignment.
            id = R.id.sw_automatic_broadcast;
            Switch swAutomaticBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (swAutomaticBroadcast == null) {
                break missingId;
            }

            id = R.id.sw_voice_wake_up;
            Switch swVoiceWakeUp = ViewBindings.findChildViewById(rootView, id);
            if (swVoiceWakeUp == null) {
                break missingId;
            }

            id = R.id.tv_ai_model_code;
            TextView tvAiModelCode = ViewBindings.findChildViewById(rootView, id);
            if (tvAiModelCode == null) {
                break missingId;
            }

            id = R.id.tv_ai_model_name;
            TextView tvAiModelName = ViewBindings.findChildViewById(rootView, id);
            if (tvAiModelName == null) {
                break missingId;
            }

            id = R.id.tv_broadcast_preference;
            TextView tvBroadcastPreference = ViewBindings.findChildViewById(rootView, id);
            if (tvBroadcastPreference == null) {
                break missingId;
            }

            id = R.id.tv_contact_us_tip;
            TextView tvContactUsTip = ViewBindings.findChildViewById(rootView, id);
            if (tvContactUsTip == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_server_type;
            TextView tvServerType = ViewBindings.findChildViewById(rootView, id);
            if (tvServerType == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_tts_speed;
            TextView tvTtsSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTtsSpeed == null) {
                break missingId;
            }

            id = R.id.tv_version_name;
            TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionName == null) {
                break missingId;
            }

            id = R.id.tv_wake_up_tip;
            TextView tvWakeUpTip = ViewBindings.findChildViewById(rootView, id);
            if (tvWakeUpTip == null) {
                break missingId;
            }

            // rootView is cast only here, after all 28 children were found. A root that is not a
            // ConstraintLayout throws ClassCastException, not the missing-view error.
            return new AiActivitySettingsBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
                    llAiModelInfo, llAutomaticBroadcast, llBroadcastPreference, llContactUs,
                    llLanguageSelect, llPrivacyPolicy, llServerType, llStartAuth, llSwitchLicense,
                    llUserAgreement, llVersion, llVoiceSpeed, llVoiceWakeUp, svContent,
                    swAutomaticBroadcast, swVoiceWakeUp, tvAiModelCode, tvAiModelName,
                    tvBroadcastPreference, tvContactUsTip, tvLanguage, tvServerType, tvTitle,
                    tvTtsSpeed, tvVersionName, tvWakeUpTip);
        }
        // Reached only through a break, while id still holds the resource id whose lookup returned
        // null. The resolved name reads like package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name rather than the number, so the log points at the
        // exact layout id to look for.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
