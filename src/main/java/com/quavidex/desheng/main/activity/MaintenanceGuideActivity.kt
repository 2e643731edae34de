/*
 * Displays a maintenance guide PDF, bundled in the app's assets, in a vertically scrolling viewer
 * beneath a title bar whose back button closes the screen.
 */
package com.quavidex.desheng.main.activity

import android.os.Bundle
import android.view.View
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityMaintenanceGuideBinding

class MaintenanceGuideActivity : BaseActivity<ActivityMaintenanceGuideBinding>() {
    override fun getTAG(): String = "ProductActivity"

    override fun getBindingView(): ActivityMaintenanceGuideBinding =
        ActivityMaintenanceGuideBinding.inflate(
            layoutInflater
        )

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.run {
            // The progress bar is hidden before loading starts, and nothing here shows it again.
            progressBar.visibility = View.GONE
            title.tvTile.setText(R.string.dev_setting_maintenance)
            title.imgBack.setOnClickListener {
                finish()
            }
            // Pages scroll vertically and open at the first page, index 0.
            webview.fromAsset("maintenance_guide.pdf")
                .swipeHorizontal(false)
                .defaultPage(0)
                .load()
        }
    }
}
