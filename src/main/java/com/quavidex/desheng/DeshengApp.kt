/*
 * Sets up the application process: on creation it publishes a global instance, initializes
 * storage, picks a saved or country-based language, and configures the AI feature, music playback
 * and the Bluetooth controller. Two class-keyed registries, one general and one for device
 * screens, let callers finish open activities in bulk. The language key written at startup is read
 * again on each configuration change to force the app locale, and report() starts a repeating
 * online-time upload.
 */
package com.quavidex.desheng

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.main.activity.SplashActivity
import com.quavidex.desheng.main.utils.ContextUtil
import com.quavidex.desheng.main.utils.SpUtils
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.lzx.starrysky.StarrySkyInstall
import com.tencent.mmkv.MMKV
import com.selviro.ai.FeatureAi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeshengApp : Application() {
    /**
     * Keyed by class, so each class holds one activity and adding another of the same class
     * replaces the earlier entry.
     */
    private val activities: java.util.HashMap<Class<*>, Activity> = LinkedHashMap()
    private val devActivities: java.util.HashMap<Class<*>, Activity> = LinkedHashMap()
    /**
     * Starts at 0, the value of APP_STATUS_KILLED.
     */
    var appStatus = 0
    var wxFrom = 0
    var otaUrl: String? =null
    override fun onCreate() {
        super.onCreate()
        ContextUtil.setAppContext(this)
        SpUtils.init(this)
        // Set here, so calling instance() before onCreate throws because the lateinit field is
        // still unset.
        instance = this
        //初始化存储类
        MMKV.initialize(this)

        // 初始化语言
        val strLanguageType = MMKV.defaultMMKV().decodeString("KEY_LANGUAGE")
        // Runs only when no language is saved, so a stored choice is never overwritten; e.g.
        // country "JP" stores "ja_jp", while an unmatched country such as "US" stores "zh_cn".
        val locale = resources.configuration.locale
        val system = locale.country
        if (TextUtils.isEmpty(strLanguageType)){
            if (system.equals("CN",true)){
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","zh_cn")
            }else if (system.equals("ES",true)){
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","es_es")
            }else if (system.equals("FR",true)){
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","fr_fr")
            }else if (system.equals("DE",true)){
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","de_de")
            }else if (system.equals("JP",true)){
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","ja_jp")
            }else{
                MMKV.defaultMMKV().encode("KEY_LANGUAGE","zh_cn")
            }
        }

        //AI 功能初始化
        FeatureAi.getInstance().setAuthType(1).setShowDeepSeek(true).setDeepSeekParam("http://deepseek.service.example","deepseek").setShowRecordSummary(true).setEnableVoiceAssistant(false).setShowFreeTalk(true).init(this)

        //音乐播放服务初始化
        StarrySkyInstall.init(this).setOpenCache(true).apply()
        initJL()
    }

    private fun initJL() {
        // Guards against a second init of the shared controller.
        if (!RCSPController.isInit()) {
            val option = BluetoothOption.createDefaultOption().setPriority(0)
                .setAutoConnectBle(false).setScanFilterData("").setUseDeviceAuth(true)
            RCSPController.init(this, option)
        }
    }



    companion object {
        const val APP_STATUS_KILLED = 0
        const val APP_STATUS_NORMAL = 1
        private lateinit var instance:DeshengApp
        fun instance(): DeshengApp = instance
    }

    /**
     * NEW_TASK is required when starting from the application context, and CLEAR_TASK drops the
     * current task so the splash screen becomes its only activity.
     */
    fun reStartApp() {
        val intent = Intent(applicationContext, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun addActivity(activity: Activity, clz: Class<*>) {
        activities[clz] = activity
    }

    /**
     * Removes by the activity's runtime class, and only when that activity is one of the stored
     * values.
     */
    fun removeActivity(activity: Activity) {
        if (activities.containsValue(activity)) {
            activities.remove(activity.javaClass)
        }
    }

    /**
     * Finishes every registered activity but leaves the map as is; entries leave only through
     * removeActivity.
     */
    fun finishActivity() {
        val set = activities.keys
        for (clz in set) {
            val activity = activities[clz]
            activity?.finish()
        }
    }

    fun addDevActivity(activity: Activity, clz: Class<*>) {
        devActivities[clz] = activity
    }

    fun removeDevActivity(activity: Activity) {
        if (devActivities.containsValue(activity)) {
            devActivities.remove(activity.javaClass)
        }
    }

    /**
     * Keeps any activity of the same class as currentSaveActivity; with null, every registered
     * device activity is finished.
     */
    fun finishDevActivity(currentSaveActivity: Activity? = null) {
        val set = devActivities.keys
        for (clz in set) {
            val activity = devActivities[clz]
            if (activity != null && activity.javaClass != currentSaveActivity?.javaClass) {
                activity.finish()
            }
        }
    }
    /**
     * A system configuration change can reset the locale, so the saved language is applied again
     * each time.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
         changeAppLanguage()
    }
    private fun changeAppLanguage() {
        val sharedPreferences = MMKV.defaultMMKV()
        // 读取应用内语言设置，默认简体中文
        val strLanguage = sharedPreferences.decodeString("KEY_LANGUAGE", "zh_cn")
        // A missing key reads as "zh_cn"; any value not listed, e.g. "en_us", falls back to
        // English.
        val locale: Locale = when(strLanguage) {
            "zh_cn" -> {
                Locale.SIMPLIFIED_CHINESE
            }
            "es_es" -> {
                Locale("es", "ES")
            }
            "fr_fr" -> {
                Locale.FRANCE
            }
            "de_de" -> {
                Locale.GERMANY
            }
            "ja_jp" -> {
                Locale.JAPAN
            }
            else -> {
                Locale.ENGLISH
            }
        }
        val resources = resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, dm)
    }

    fun report(){
         // The first tick comes after 10 minutes, then one every 10 minutes, each sending 10 to
         // the server; the subscription is not kept, so each call starts another timer lasting as
         // long as the process.
         Observable.interval(10, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe {
             HttpReqManager.getInstance().addUserOnlineTime(10).subscribe(object : CustomObserver<BaseHttpBean2<Int>>(){
                 override fun onCustomNext(result: BaseHttpBean2<Int>) {
                     result.code
                 }

                 override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                 }

             })
         }
    }
}
