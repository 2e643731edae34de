/*
 * Settings screen that shows the stored language and the size of the app's external cache, and
 * sends taps to the language, account, system permission, clear-cache and sign-out actions.
 * initAllMembersData sets things up in order: the title, the language label, the click listeners,
 * the cache size, then the view-model observers. Clearing the cache sets a flag, and both back
 * paths then return RESULT_OK to the caller. Sign-out goes through SetVm, and a true logout result
 * restarts the app at WelcomeActivity in a fresh task.
 */
package com.quavidex.desheng.mine.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.databinding.ActivitySettingsBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.vm.SetVm
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileInputStream
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * @desc  设置页面
 */
class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {

    /**
     * Set by deleteCache and never reset. The back button and onBackPressed read it to report
     * RESULT_OK.
     */
    private var clearCache = false
    val setVm: SetVm by viewModels()

    override fun getTAG(): String {
        return "SettingsActivity"
    }

    override fun getBindingView(): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.settings)

        initUi()

        initListener()

        initData()

        initVm()
    }

    private fun initUi() {
        // Codes are matched by index against R.array.languages, so both must list the same
        // languages in the same order. For example, "fr_fr" at index 2 shows the third array
        // entry.
        val languageCode = arrayOf(
            "zh_cn",
            "en_us",
            "fr_fr",
            "es_es",
            "de_de",
            "ja_jp",
        )

        val strLanguages = resources.getStringArray(R.array.languages)

        val kv = MMKV.defaultMMKV()
        // Falls back to "zh_cn" when no language has been stored.
        val language = kv?.decodeString("KEY_LANGUAGE", "zh_cn")

        for (i in languageCode.indices) {
            // An unknown stored code leaves the layout's default text in place.
            if (language == languageCode[i]) {
                binding.languageValue.text = strLanguages[i]
                break
            }
        }
    }

    private fun initVm() {
        setVm.networkErrorDataLd.observe(this) {
            ToastDialog().run {
                setMessage(this@SettingsActivity.getString(R.string.network_error))
                showDialog(supportFragmentManager)
            }
        }

        setVm.requestErrorLd.observe(this) {
            ToastDialog().run {
                setMessage(it)
                showDialog(supportFragmentManager)
            }
        }

        setVm.logoutResultLd.observe(this) {

            if (it) {
                val intent = Intent(this, WelcomeActivity::class.java)
                // CLEAR_TASK together with NEW_TASK drops this screen and everything beneath it,
                // so pressing back on the welcome screen cannot return here.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

        }

    }

    private fun initData() {
        initCache()
    }

    fun initCache() {
        // Adds up every file under the external cache directory, recursing into folders, then
        // picks the largest unit the total has reached. For example, 1,572,864 bytes is not under
        // 1024*1024, so it shows 1572864/1024/1024 = "1.5MB".
        val cacheSize = getFileSizes(File(externalCacheDir!!.absolutePath))
        if (cacheSize < 1024) {
            binding.cacheValue.text = cacheSize.toString() + "B"
        } else if (cacheSize < 1024 * 1024) {
            binding.cacheValue.text = format(cacheSize / 1024f) + "KB"
        } else if (cacheSize < 1024 * 1024 * 1024) {
            binding.cacheValue.text = format(cacheSize / 1024f / 1024f) + "MB"
        } else {
            binding.cacheValue.text = format(cacheSize / 1024f / 1024f / 1024f) + "GB"
        }

    }

    /**
     * Directories are walked recursively. When listFiles returns null, as it does for a
     * non-directory or an unreadable one, the total is zero.
     */
    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        val files = f.listFiles()
        if (files != null) {
            for (i in files.indices) {
                size += if (files[i].isDirectory) {
                    getFileSizes(files[i])
                } else {
                    getFileSize(files[i])
                }
            }
        }
        return size
    }

    /**
     * The size is the stream's available() count, read once right after opening. A file that no
     * longer exists counts as zero.
     */
    private fun getFileSize(file: File): Long {
        var size = 0L
        if (file.exists()) {
            size = FileInputStream(file).use { fis -> fis.available().toLong() }
        } else {
            file.createNewFile()
        }
        return size
    }

    val startActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            when (it.resultCode) {
                RESULT_OK -> {

                }
            }
        }

    private fun initListener() {

        binding.title.imgBack.setOnClickListener {
            // Same rule as onBackPressed: RESULT_OK is reported only after a clear. Otherwise the
            // caller gets the default result.
            if (clearCache) {
                setResult(RESULT_OK)
            }
            finish()
        }

        binding.language.setOnClickListener {
            startActivity(Intent(this@SettingsActivity, ChangeLanguageActivity::class.java))
        }

        binding.accountManagement.setOnClickListener {
            startActivity(Intent(this@SettingsActivity, AccountManagementActivity::class.java))
        }

        binding.permissionsManagement.setOnClickListener {
            // Opens the system app-details page for this package, where the user can grant or
            // revoke permissions.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }

        binding.clearCache.setOnClickListener {


            ConfirmDialog().run {
                setTitle(this@SettingsActivity.getString(R.string.clear_cache))
                setTvMsg(this@SettingsActivity.getString(R.string.clear_cache_description))
                setRightListener {
                    // The size is measured again after deletion, so the label shows whatever is
                    // left, such as files that could not be deleted.
                    deleteCache()
                    initCache()
                }
                showDialog(supportFragmentManager)
            }

        }

        binding.signOut.setOnClickListener {
            ConfirmDialog().run {
                setTitle(this@SettingsActivity.getString(R.string.sign_out))
                setTvMsg(this@SettingsActivity.getString(R.string.sign_out_des))
                setRightListener {
                    // Navigation happens only when logoutResultLd later emits true. Failures reach
                    // the two toast observers instead.
                    setVm.logout()
                }
                showDialog(supportFragmentManager)
            }
        }

    }

    fun deleteCache() {
        clearCache = true
        val dir = File(externalCacheDir!!.absolutePath)
        deleteFiles(dir)
    }

    /**
     * Only files are deleted. Directories stay in place, so the reported size can drop to zero
     * while the folder tree remains.
     */
    private fun deleteFiles(f: File) {
        val files = f.listFiles()
        if (files != null) {
            for (i in files.indices) {
                if (files[i].isDirectory) {
                    deleteFiles(files[i])
                } else {
                    files[i].delete()
                }
            }
        }
    }

    /**
     * Gives at most one decimal, rounded half-up, with no grouping and in the default locale. For
     * example, 1.25 gives "1.3" and 2.0 gives "2", and the decimal separator follows the locale,
     * such as "1,3" in French.
     */
    fun format(v: Float): String {
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = 1
        format.minimumFractionDigits = 0
        format.roundingMode = RoundingMode.HALF_UP
        format.isGroupingUsed = false
        return format.format(v)
    }

    override fun onBackPressed() {
        if (clearCache) {
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object

}
