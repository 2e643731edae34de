/*
 * Shows the company introduction screen with a titled header and a back button that finishes the
 * activity. It renders the bundled asset company.pdf in the webview view.
 */
package com.quavidex.desheng.mine.activity

import android.os.Bundle
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityCompanyBinding
import com.quavidex.desheng.main.activity.BaseActivity

class CompanyActivity : BaseActivity<ActivityCompanyBinding>() {
    private val TAG = "CompanyActivity"
    override fun getTAG(): String = TAG
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.setText(R.string.about_introduce)

        binding.title.imgBack.setOnClickListener { finish() }

        // The PDF is opened on its first page and scrolls vertically, not page by page sideways.
        binding.webview.fromAsset("company.pdf")
            .swipeHorizontal(false)
            .defaultPage(0)
            .load()
    }

    override fun getBindingView(): ActivityCompanyBinding {
        return ActivityCompanyBinding.inflate(layoutInflater)
    }
}
