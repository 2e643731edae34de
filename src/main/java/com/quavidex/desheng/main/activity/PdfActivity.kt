/*
 * Shows a PDF from the app's assets under a title bar. startActivity puts the title and asset path
 * into the "title" and "pdfPath" extras, and initAllMembersData reads them back to fill the title
 * and load the document.
 */
package com.quavidex.desheng.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quavidex.desheng.databinding.ActivityMaintenanceGuideBinding

class PdfActivity : BaseActivity<ActivityMaintenanceGuideBinding>() {

    companion object {

        fun startActivity(context: Context, titleStr: String, pdfPath: String) {
            val intent = Intent(context, PdfActivity::class.java)
            intent.putExtra("title", titleStr)
            intent.putExtra("pdfPath", pdfPath)
            context.startActivity(intent)
        }
    }

    override fun getTAG(): String = "ProductActivity"

    override fun getBindingView(): ActivityMaintenanceGuideBinding {
        return ActivityMaintenanceGuideBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // Either extra is null if the activity is started without these keys; a null title shows
        // an empty title bar.
        val  title:String? = intent.getStringExtra("title")
        val pdfPath:String? = intent.getStringExtra("pdfPath")

        // The progress bar is hidden at once, so no indicator shows while the PDF loads.
        binding.progressBar.visibility = View.GONE
        binding.title.tvTile.text = title
        binding.title.imgBack.setOnClickListener {
            finish()
        }

        binding.webview.apply {
            // Pages scroll vertically and the view opens on the first page, index 0.
            fromAsset(pdfPath)
                .swipeHorizontal(false)
                .defaultPage(0)
                .load()
        }
    }
}
