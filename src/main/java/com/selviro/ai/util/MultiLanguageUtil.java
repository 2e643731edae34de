/*
 * Stores the chosen language and country as two strings in SpUtil, where an empty language means
 * following the system, and resolves the locale the app uses from them. changeLanguage saves a
 * choice and pushes it into existing Resources, while attachBaseContext builds a newly configured
 * context for components being created. SpUtil must be initialised first.
 */
package com.selviro.ai.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 应用内语言:保存在 SP(language/country),空语言表示跟随系统
 */
public class MultiLanguageUtil {

    private static final String SP_LANGUAGE = "app_language";
    private static final String SP_COUNTRY = "app_country";

    public static Locale getSysPreferredLocale() {
        // Reads the system's own Resources, so locales that applyLocale puts into the app's
        // Resources do not feed back into this value.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * 保存的语言设置;跟随系统时为 language、country 都为空的 Locale
     */
    public static Locale getLanguageSetting() {
        String language = SpUtil.getInstance().getString(SP_LANGUAGE, "");
        String country = SpUtil.getInstance().getString(SP_COUNTRY, "");
        return new Locale(language, country);
    }

    public static void saveLanguageSetting(Locale locale) {
        // A null locale stores empty strings, which are read later as following the system.
        SpUtil.getInstance().putString(SP_LANGUAGE, locale == null ? "" : locale.getLanguage());
        SpUtil.getInstance().putString(SP_COUNTRY, locale == null ? "" : locale.getCountry());
    }

    /**
     * 实际生效的语言:有设置用设置,否则用系统首选
     */
    public static Locale getAppLocale(Context context) {
        Locale setting = getLanguageSetting();
        // Only the language decides: a saved country with an empty language still resolves to the
        // system locale. The context argument is not used.
        return setting.getLanguage().isEmpty() ? getSysPreferredLocale() : setting;
    }

    public static boolean isChinese(Context context) {
        return Locale.CHINESE.getLanguage().equals(getAppLocale(context).getLanguage());
    }

    public static void changeLanguage(Context context, String language, String country) {
        saveLanguageSetting(new Locale(language, country));
        applyLocale(context, getAppLocale(context));
        // When given a wrapper context such as an Activity, the application context's Resources
        // are updated too, so both resolve strings in the new locale.
        if (context != context.getApplicationContext()) {
            applyLocale(context.getApplicationContext(), getAppLocale(context));
        }
    }

    public static Context attachBaseContext(Context context) {
        // Copies the configuration instead of editing the shared one, so only the returned context
        // carries the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale locale = getAppLocale(context);
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // The Resources' current configuration object is changed in place, then pushed back with
        // the deprecated updateConfiguration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
