/*
 * Converts a locale to the API's numeric language code by comparing only the language, so any zh
 * region gives 1.
 */
package com.selviro.ai.constant;

import java.util.Locale;

public class ApiConstant {

    /**
     * 接口的语言参数:中文 1,其他 2
     */
    public static int getLanguageCode(Locale locale) {
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? 1 : 2;
    }
}
