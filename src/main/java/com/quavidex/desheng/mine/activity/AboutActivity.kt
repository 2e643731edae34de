/*
 * Shows the app's about screen: it sets the title, opens the privacy policy and user protocol
 * pages in WebViewActivity, opens CompanyActivity, and prints the version taken from VersionVm. An
 * update path also runs through VersionVm. onOtaClick shows a toast when isNewestLd reports the
 * newest version, and otherwise passes the update file URL to openBrowser. checkPermission asks
 * for write-storage permission through PermissionX. Once every requested permission is granted,
 * showDialog turns the update info into an UpgradeResponse for UpgradeDialog.
 */
package com.quavidex.desheng.mine.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityAboutBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.dialog.PermissionRequestReasonDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.dialog.UpgradeDialog
import com.quavidex.desheng.mine.utils.UpgradeResponse
import com.quavidex.desheng.mine.vm.VersionVm
import com.permissionx.guolindev.PermissionX

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    private val versionVm: VersionVm by viewModels()

    override fun getTAG(): String {
        return AboutActivity::class.java.simpleName
    }

    override fun getBindingView(): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.about_us)
        initListener()
        initVm()
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener { finish() }
        binding.privacyPolicy.setOnClickListener {
            WebViewActivity.startActivity(this, getString(R.string.about_privacy), getString(R.string.privacy_url))
        }

        binding.userProtocol.setOnClickListener {
            WebViewActivity.startActivity(this, getString(R.string.about_guide), getString(R.string.user_protocol_url))
        }
        binding.introduce.setOnClickListener {
            startActivity(Intent(this, CompanyActivity::class.java))
        }
    }

    private fun initVm() {
        // The value from getVersion() fills the format argument of the about_version string.
        versionVm.getVersion().also { binding.tvVersion.text = getString(R.string.about_version, it) }
    }

    private fun onOtaClick() {
        // Only an explicit true counts as newest, so a false or not-yet-set value falls through to
        // the browser.
        if (versionVm.isNewestLd.value == true) {
            val dialog = ToastDialog();
            dialog.setMessage(getString(R.string.version_update_newest))
            dialog.showDialog(supportFragmentManager)
            return
        }
        // If there is no update info, or it has no fileUrl, openBrowser receives null and returns
        // without doing anything.
        openBrowser(this, versionVm.getAppUpdateInfo()?.fileUrl)
    }

    private fun checkPermission() {
        PermissionX.init(this)
                .permissions(
                    mutableListOf<String>().apply {
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                )
                .onExplainRequestReason { scope, deniedList ->
                    val message = getString(R.string.permission_ble_msg)
                    scope.showRequestReasonDialog(PermissionRequestReasonDialog(message, deniedList))
                }
                .onForwardToSettings { scope, deniedList ->
                    val message = getString(R.string.permission_ble_msg)
                    scope.showForwardToSettingsDialog(PermissionRequestReasonDialog(message, deniedList))
                }.request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // A partial grant does nothing, since the dialog appears only when
                        // allGranted is true.
                        showDialog()
                    }
                }
    }

    private fun showDialog() {
        versionVm.getAppUpdateInfo()?.let {
            // The version field fills both of the two middle version arguments. fileUrl is
            // asserted non-null with !!, which throws if the update info lacks it. No dialog is
            // shown when getAppUpdateInfo() returns null.
            val resp = UpgradeResponse(it.id, it.createTime, it.version, it.version, it.fileUrl!!, it.content)
            val dialog = UpgradeDialog(resp);
            dialog.showDialog(supportFragmentManager)
        }
    }

    private fun openBrowser(context: Context,url: String?) {
        if(url == null){
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)

        // 设置 Flags
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        Log.e(getTAG(),intent.data.toString())

        // Pins the intent to the com.android.browser package. On devices without it,
        // resolveActivity returns null, and the else branch sends the same URL as a plain
        // ACTION_VIEW so the system picks a handler.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
        if (intent.resolveActivity(context.packageManager) != null) {
            Log.e(getTAG(),"$intent")
            startActivity(intent)  // 使用 startActivity
        } else {
            // 处理无法找到可用浏览器的情况
            val fallbackIntent = Intent()
            fallbackIntent.action = Intent.ACTION_VIEW
            fallbackIntent.data = Uri.parse(url)
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(fallbackIntent)  // 使用 startActivity
        }
    }

}
