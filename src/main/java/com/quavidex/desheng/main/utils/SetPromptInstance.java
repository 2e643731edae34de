/*
 * Formats a prompt TextView so that the user-agreement and privacy-policy phrases, looked up from
 * string resources, become tinted and clickable. Each click goes to its own listener. getInstance
 * stores the given Context in a static field that setPrompt and both span classes read, so a
 * Context must be set through getInstance before setPrompt is used.
 */
package com.quavidex.desheng.main.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quavidex.desheng.R;

public class SetPromptInstance {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static SetPromptInstance mSetPromptInstance = null;
    private static Context mContext;

    public static SetPromptInstance getInstance(Context context) {
        // Overwritten on every call, even when the instance already exists, so the latest caller's
        // Context is the one used.
        mContext = context;
        if (null == mSetPromptInstance) {
            synchronized (SetPromptInstance.class) {
                if (null == mSetPromptInstance) {
                    mSetPromptInstance = new SetPromptInstance();
                }
            }
        }

        return mSetPromptInstance;
    }

    public void setPrompt(TextView promptView, String prompt, View.OnClickListener userPrivacyClick, View.OnClickListener privacyPolicyClick,
                          int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prompt);
        // Only the first occurrence is marked. The prompt must contain this phrase: indexOf
        // returns -1 otherwise, and setSpan rejects the negative range.
        int user = prompt.indexOf(mContext.getString(R.string.index_user));
        builder.setSpan(new ClickableUser(userPrivacyClick), user, user + mContext.getString(R.string.index_user).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color is a color resource id, resolved here through ContextCompat.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color)), user, user + mContext.getString(R.string.index_user).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacy = prompt.indexOf(mContext.getString(R.string.index_privacy));
        builder.setSpan(new ClickablePrivacy(privacyPolicyClick),
                privacy, privacy + mContext.getString(R.string.index_privacy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color)), privacy, privacy + mContext.getString(R.string.index_privacy).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        promptView.setText(builder);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the highlight that is otherwise drawn behind a tapped span.
        avoidHintColor(promptView);
    }

    /**
     * 去掉TextView部分字符点击时的背景颜色
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }
    }

    class ClickableUser extends ClickableSpan {
        private final View.OnClickListener mListener;

        public ClickableUser(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super replaces the default link drawing, so no underline
            // is applied, only this color.
            ds.setColor(mContext.getResources().getColor(R.color.confirm));
        }
    }

    class ClickablePrivacy extends ClickableSpan {
        private final View.OnClickListener mListener;

        public ClickablePrivacy(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.confirm));
        }
    }
}
