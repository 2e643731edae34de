/*
 * Opens in-app and system web pages and reads device and package details. The privacy policy, user
 * agreement and activation agreement methods each look up a URL for the app's current language in
 * SettingsManager. When that URL is null or empty they use the English one instead, then pass it
 * and a localized title to WebActivity as the "title" and "url" extras. jumpInnerWeb fills the
 * same extras with the caller's values, and jumpWebBrowser hands the URL to whatever app handles
 * ACTION_VIEW.
 */
package com.selviro.ai.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.selviro.ai.R;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.WebActivity;

import java.util.Locale;

/**
 * 应用工具类
 */
public class AppUtil {
    public static final String TAG = "AppUtil";

    /**
     * 跳转隐私政策
     *
     * @param activity 任意的上下文环境
     */
    public static void jumpPrivacyPolicy(Context activity) {
        Intent intent = new Intent(activity, WebActivity.class);

        // Only the language part of the app locale becomes the lookup key, so regional variants of
        // one language resolve to the same URL.
        Locale locale = MultiLanguageUtil.getAppLocale(activity);

        String url = SettingsManager.getInstance().getPolicyUrl(locale.getLanguage());

        // 判断是否为空
        if (StringUtil.isNullOrEmpty(url)) {
            // 空则使用英文地址
            url = SettingsManager.getInstance().getPolicyUrl(Locale.ENGLISH.getLanguage());
        }

        intent.putExtra("title", activity.getString(R.string.ai_privacy_policy));
        intent.putExtra("url", url);

        activity.startActivity(intent);
    }

    /**
     * 跳转用户协议
     *
     * @param activity 任意的上下文环境
     */
    public static void jumpUserAgreement(Context activity) {
        Intent intent = new Intent(activity, WebActivity.class);


        Locale locale = MultiLanguageUtil.getAppLocale(activity);

        String url = SettingsManager.getInstance().getAgreementUrl(locale.getLanguage());

        // 判断是否为空
        if (StringUtil.isNullOrEmpty(url)) {
            // 空则使用英文地址
            url = SettingsManager.getInstance().getAgreementUrl(Locale.ENGLISH.getLanguage());
        }

        intent.putExtra("title", activity.getString(R.string.ai_user_agreement));
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }

    /**
     * 跳转激活协议
     *
     * @param activity 任意的上下文环境
     */
    public static void jumpActiveAgreement(Context activity) {
        Intent intent = new Intent(activity, WebActivity.class);


        Locale locale = MultiLanguageUtil.getAppLocale(activity);

        String url = SettingsManager.getInstance().getActiveAgreementUrl(locale.getLanguage());

        // 判断是否为空
        if (StringUtil.isNullOrEmpty(url)) {
            // 空则使用英文地址
            url = SettingsManager.getInstance().getActiveAgreementUrl(Locale.ENGLISH.getLanguage());
        }

        intent.putExtra("title", activity.getString(R.string.activation_agreement));
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转内部网页
     *
     * @param activity 任意的上下文环境
     * @param url      网页地址
     */
    public static void jumpInnerWeb(Context activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Unlike jumpWebBrowser, no empty check is made here, so WebActivity receives title and
        // url exactly as given.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 使用系统浏览器打开链接
     */
    public static void jumpWebBrowser(Context activity, String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }

        // 设置intent的Action属性
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的data属性
        intent.setData(Uri.parse(url));

        // ActivityNotFoundException is thrown when no installed app handles the URI; it is only
        // logged and the method returns normally.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            LogUtil.error(TAG, "jumpWebBrowser Exception");
        }
    }


    private static String androidId = null;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }

        // The ID is read once and then cached in the static field for the process; a null or empty
        // result is read again on the next call, and a null context returns null before the cache
        // is checked.
        if (StringUtil.isNullOrEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    /**
     * 获取当前APP应用的版本名称
     *
     * @param context 任意的上下文环境
     * @return nullable
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            // versionName is returned as the package record holds it and may be null; an unknown
            // package name returns an empty string instead.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "Package name not found " + e.getMessage());
        }

        return "";
    }
}
