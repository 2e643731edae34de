/*
 * Rejects any inserted chunk that holds a surrogate half or an "other symbol" character, the
 * categories emoji fall into.
 */
package com.quavidex.desheng.main.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // An empty result drops the whole inserted range, not just the offending
                // character.
                return "";
            }
        }
        // Null keeps the input unchanged.
        return null;
    }
}
