package com.quavidex.desheng.main.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.content.FileProvider

import java.io.File
import java.util.Locale

/**
 * Used either directly or through the getTools singleton; mContext is its only instance state.
 */
class MarketUtils {
    private var mContext: Context? = null

    fun startMarket(context: Context) {
        this.mContext = context
        // mContext was assigned on the line above, so the !! here cannot fail.
        val pkg = this.mContext!!.packageName
        startMarket(context, pkg)
    }

    /**
     * 启动应用市场界面
     * @param mContext
     * @param packageName
     */
    fun startMarket(mContext: Context, packageName: String): Boolean {
        try {
            // Uppercased so it can be compared with the all-caps BRAND constants.
            val brandName = getDeviceBrand().uppercase(Locale.getDefault())
            if (TextUtils.isEmpty(brandName)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~")
                return false
            }

            // getBrandName returns an empty string, never null, when the brand is not mapped.
            var sMarketName: String? = getBrandName(brandName)

            Log.d("市场名称", "$sMarketName")
            if (sMarketName == null || "" == sMarketName) { //当刷机后，手机厂商没有被匹配时，会返回空
            }
            // An unmapped brand still goes on with an empty package. true is returned once this
            // call completes, even if openMarket only logged an error, because openMarket catches
            // its own exceptions.
            startMarket(mContext, packageName, sMarketName)
            return true
        } catch (e: ActivityNotFoundException) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!" + e.message)
        } catch (e: Exception) {
            Log.e("MarketUtils", "其他错误：" + e.message)
        }
        return false
    }

    /**
     * 根据packageName启动对应的market
     * @param mContext
     * @param packageName
     */
    fun startMarket(
        mContext: Context,
        packageName: String,
        marketPackageName: String?
    ) {
        try {
            openMarket(mContext, packageName, marketPackageName)
        } catch (e: ActivityNotFoundException) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!" + e.message)
        } catch (e: Exception) {
            Log.e("MarketUtils", "其他错误：" + e.message)
        }
    }

    /**
     * 根据包名在应用市场打开应用
     * 可以是应用包名, 也可以是自己应用商店的包名
     * @param mContext    上下文
     * @param pkgName     要在应用市场打开应用的包名
     * @param marketPackageName 应用市场包名
     */
    private fun openMarket(mContext: Context, pkgName: String, marketPackageName: String?) {
        try {
            val uri = Uri.parse("market://details?id=$pkgName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A null package leaves the choice of store to the system.
            intent.setPackage(marketPackageName)
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!" + e.message)
        } catch (e: Exception) {
            Log.e("MarketUtils", "其他错误：" + e.message)
        }
    }

    /**
     * 判断该包名对应的应用市场是否安装
     * @param packageName
     * @return
     */
    private fun isInstalled(packageName: String, context: Context): Boolean {
        // Empty names are rejected before the query; a missing package makes getPackageInfo throw
        // NameNotFoundException, which is caught and turned into false.
        if ("" == packageName || packageName.isEmpty()) {
            return false
        }
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            //如果没有该市场应用，会抛出异常
        }
        return if (packageInfo == null) {
            false
        } else {
            true
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun installApk(file: File, isForceUpdate: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the installer open the content URI that FileProvider produces.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri: Uri? = mContext?.let {
            // The authority must match a FileProvider declared in the manifest; when mContext is
            // null, uri is null and startActivity is skipped.
            FileProvider.getUriForFile(
                it,"com.example.fileprovider",file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        mContext?.startActivity(intent)
    }

    /**
     * Store package names used by getBrandName; only some of them are referenced there.
     */
    object PACKAGE_NAME {
        //应用宝
        /**
         * 应用宝
         */
        const val TENCENT_PACKAGE_NAME: String = "com.tencent.android.qqdownloader"

        //360手机助手
        /**
         * 360手机助手市场
         */
        const val QH360_PACKAGE_NAME: String = "com.qihoo.appstore"

        //百度手机助手
        /**
         * 百度手机助手
         */
        const val BAIDU_PACKAGE_NAME: String = "com.baidu.appsearch"

        //豌豆荚
        /**
         * 豌豆荚
         */
        const val WANDOUJIA_PACKAGE_NAME: String = "com.wandoujia.phonenix2"

        //安智市场
        /**
         * 安智市场
         */
        const val ANZHI_PACKAGE_NAME: String = "com.goapk.market"

        //华为应用市场
        /**
         * 华为应用市场
         */
        const val HUAWEI_PACKAGE_NAME: String = "com.huawei.appmarket"

        //小米应用市场
        /**
         * 小米应用市场
         */
        const val XIAOMI_PACKAGE_NAME: String = "com.xiaomi.market"

        //OPPO应用市场
        /**
         * OPPO应用市场
         */
        const val OPPO_PACKAGE_NAME: String = "com.heytap.market"

        /**
         * OPPO应用市场（旧）
         */
        const val OPPO_PACKAGE_NAME_OLD: String = "com.oppo.market"

        /**
         * 谷歌
         */
        const val GOOGLE_PACKAGE_NAME: String = "com.android.vending"

        //VIVO应用市场
        /**
         * VIVO应用市场
         */
        const val VIVO_PACKAGE_NAME: String = "com.bbk.appstore"

        //PP市场
        /**
         * PP市场
         */
        const val PPZHUSHOU_PACKAGE_NAME: String = "com.pp.assistant"

        //魅族应用市场
        /**
         * 魅族应用市场
         */
        const val MEIZU_PACKAGE_NAME: String = "com.meizu.mstore"

        //联想应用市场
        /**
         * 联想应用市场
         */
        const val LIANXIANG_PACKAGE_NAME: String = "com.lenovo.leos.appstore"

        //努比亚应用市场
        /**
         * 努比亚
         */
        const val NIUBIA_PACKAGE_NAME: String = "com.nubia.neostore"

        //中兴
        /**
         * 中兴
         */
        const val ZTE_PACKAGE_NAME: String = "zte.com.market"

        //卓异市场
        /**
         * 卓异市场
         */
        const val ZHUOYI_PACKAGE_NAME: String = "com.zhuoyi.market"

        //三星市场
        /**
         * 三星市场
         */
        const val SAMSUNG_PACKAGE_NAME: String = "com.sec.android.app.samsungapps"

        //美图市场
        /**
         * 美图市场
         */
        const val MEITU_PACKAGE_NAME: String = "com.android.mobile.appstore"
    }

    /**
     * Brand strings in upper case, compared with the uppercased Build.BRAND.
     */
    object BRAND {
        const val GOOGLE_BRAND: String = "GOOGLE"
        const val HUAWEI_BRAND: String = "HUAWEI"
        const val ONE_PLUS_BRAND: String = "ONEPLUS"
        const val OPPO_BRAND: String = "OPPO"
        const val VIVO_BRAND: String = "VIVO"
        const val MEIZU_BRAND: String = "MEIZU"
        const val XIAOMI_BRAND: String = "XIAOMI"
        const val HONOR_BRAND: String = "HONOR"
        const val NIUBIA_BRAND: String = "NUBIA"
        const val XIAOLAJIAO_BRAND: String = "XIAOLAJIAO"
        const val QH360_BRAND: String = "360"
        const val ZTE_BRAND: String = "ZTE"
        const val LENOVO_BRAND: String = "LENOVO"
        const val SONY_BRAND: String = "SONY"
        const val HTC_BRAND: String = "HTC"
        const val SAMSUNG_BRAND: String = "SAMSUNG"
        const val ZUK_BRAND: String = "ZUK"
        const val MEITU_BRAND: String = "MEITU"
    }

    /**
     * Maps an uppercased brand to a store package through an if/else chain. Two different brands
     * map to the same store package, and any brand not matched here, including others listed in
     * BRAND, returns an empty string.
     */
    private fun getBrandName(brandName: String): String {
        var sMarketName = ""
        if (BRAND.HUAWEI_BRAND == brandName) { //huawei
            sMarketName = PACKAGE_NAME.HUAWEI_PACKAGE_NAME
        } else if (BRAND.OPPO_BRAND == brandName) { //oppo
            sMarketName =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PACKAGE_NAME.OPPO_PACKAGE_NAME_OLD
                } else {
                    PACKAGE_NAME.OPPO_PACKAGE_NAME
                }
        } else if (BRAND.VIVO_BRAND == brandName) { //vivo
            sMarketName = PACKAGE_NAME.VIVO_PACKAGE_NAME
        } else if (BRAND.XIAOMI_BRAND == brandName) { //xiaomi
            sMarketName = PACKAGE_NAME.XIAOMI_PACKAGE_NAME
        } else if (BRAND.HONOR_BRAND == brandName) { //HONOR
            sMarketName = PACKAGE_NAME.HUAWEI_PACKAGE_NAME
        }
        return sMarketName
    }

    /**
     * 获取手机厂商名称(eg:xiaomi,huawei.)
     * @return
     */
    private fun getDeviceBrand(): String {
        return Build.BRAND
    }

    companion object {
        /**
         * Created on the first getTools call and reused after that.
         */
        private var tools: MarketUtils? = null

        /**
         * 单例
         * @return
         */
        fun getTools(): MarketUtils? {
            if (tools == null) tools = MarketUtils()
            return tools
        }

        /**
         * Stateless variant: returns at once for an empty appPkg, restricts the intent to a store
         * only when marketPkg is non-empty, and prints any exception instead of rethrowing it.
         */
        fun launchAppDetail(context: Context, appPkg: String, marketPkg: String?) {
            try {
                if (TextUtils.isEmpty(appPkg)) return
                val uri = Uri.parse("market://details?id=$appPkg")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
