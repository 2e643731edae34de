/*
 * Provides a shared base for screens: it registers each activity with the application object,
 * applies the saved language before resources load, and drops repeated touches. attachBaseContext
 * runs first and swaps in the context built by updateResources. onCreate either restarts the app
 * when appStatus is not 1, or inflates the subclass binding through getBindingView, sets up the
 * status bar and content view, and only then calls initAllMembersData. onDestroy removes the
 * activity that onCreate registered.
 */
package com.quavidex.desheng.main.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.main.utils.ScreenAdaptation
import com.quavidex.desheng.main.utils.StatusBarAdaptation
import com.tencent.mmkv.MMKV
import java.util.Locale

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    lateinit var binding: T
    var ismVisible = false
    protected var isNormalCreate = true

    /**
     * Time of the last accepted ACTION_DOWN. It starts at construction time, so a first touch
     * within 300 ms of creation is also dropped.
     */
    private var lastClickTime = System.currentTimeMillis()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mApp = DeshengApp.instance()
        mApp.addActivity(this, javaClass)
        ScreenAdaptation.setCustomDensity(this, application)
        // 应用状态不为 1 时重启应用并关闭当前页面
        if (DeshengApp.instance().appStatus != 1) {
            Log.e(getTAG(), "reStartApp")
            // On this path binding is never assigned, so reading it throws
            // UninitializedPropertyAccessException; subclasses can check isNormalCreate first.
            isNormalCreate = false
            DeshengApp.instance().reStartApp()
            finish()
        } else {
            binding = getBindingView()
            StatusBarAdaptation.initStatusBar(this, (binding as T).root)
            setContentView((binding as T).root)

            //异形屏的适配,刘海屏什么的
            if (Build.VERSION.SDK_INT >= 28) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // The changed attributes only take effect once they are assigned back to the
                // window.
                window.attributes = lp
            }
            setUiMode()
            initAllMembersData(savedInstanceState)
        }
    }

    protected abstract fun getBindingView(): T
    protected abstract fun getTAG(): String

    override fun onDestroy() {
        DeshengApp.instance().removeActivity(this)
        super.onDestroy()
    }


    /**
     * Returning true consumes a repeated ACTION_DOWN, so no view sees the start of that gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private val isFastDoubleClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            // Example: if the last touch was accepted at 1000 and a touch comes at 1250, the gap
            // is 250, so it is dropped and lastClickTime stays 1000. A touch at 1400 gives 400, so
            // it is accepted and stored. A negative gap, from the clock moving back, is accepted.
            if (time - lastClickTime in 0..300) {
                return true
            }
            lastClickTime = time
            return false
        }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context throws here, before any resources are read.
        super.attachBaseContext(attachContext(newBase!!))
    }

    private fun attachContext(context: Context): Context {
        return updateResources(context)
    }

    /**
     * 按保存的语言设置生成新的上下文
     *
     * @param context 原始上下文
     * @return 修改配置后的新上下文
     */
    fun updateResources(context: Context): Context {
        // A missing key gives "zh_cn". Any code outside the six listed falls through to English.
        val localeCode = MMKV.defaultMMKV().decodeString("KEY_LANGUAGE", "zh_cn")
        val locale: Locale = when (localeCode) {
            "ja_jp" -> Locale.JAPAN
            "en_us" -> Locale.ENGLISH
            "zh_cn" -> Locale.SIMPLIFIED_CHINESE
            "de_de" -> Locale.GERMANY
            "fr_fr" -> Locale.FRANCE
            "es_es" -> Locale("es", "ES")
            else -> Locale.ENGLISH
        }

        val res = context.resources
        val configuration = res.configuration
        configuration.setLocale(locale)
        val localeList = LocaleList(locale)
        configuration.setLocales(localeList)
        // The returned context has resources for the chosen locale, and attachBaseContext installs
        // it as the activity's base.
        return context.createConfigurationContext(configuration)
    }

    /**
     * 与系统修改加载的语言设置无任何影响
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val night = newConfig.uiMode
    }


    override fun onResume() {
        super.onResume()
        // ismVisible is true only between onResume and onPause.
        ismVisible = true
    }

    override fun onPause() {
        super.onPause()
        ismVisible = false
    }

    // 如需黑夜模式是深色的，设置setUiMode为深色
    private fun setUiMode() {
    }

    /**
     * Called only on the normal create path, after setContentView, so binding is ready here.
     */
    protected abstract fun initAllMembersData(savedInstanceState: Bundle?)
}
