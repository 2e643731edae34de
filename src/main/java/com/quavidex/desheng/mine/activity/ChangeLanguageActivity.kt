/*
 * Lets the user pick an app language from a list and saves the choice in MMKV under
 * "KEY_LANGUAGE", then restarts MainActivity. initUI builds three arrays that are read by the same
 * index: language codes in languagesSave, and labels and descriptions from resources. The adapter
 * starts on the saved code's index, and on save its select index is mapped back into
 * languagesSave.
 */
package com.quavidex.desheng.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityChangeLanguageBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.mine.adapter.LanguageAdapter
import com.tencent.mmkv.MMKV

class ChangeLanguageActivity : BaseActivity<ActivityChangeLanguageBinding>() {
    private val TAG = "ChangeLanguageActivity"
    override fun getTAG(): String = TAG
    private lateinit var mAdapter: LanguageAdapter
    /**
     * Codes written to MMKV. Position i must match entry i of the languages and
     * languages_description arrays, because the adapter's index is used here.
     */
    private lateinit var languagesSave: Array<String>
    private lateinit var languages: Array<String>
    private lateinit var languageDescription: Array<String>
    override fun getBindingView(): ActivityChangeLanguageBinding {
        return ActivityChangeLanguageBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener {
            finish()
        }
    }

    private fun initUI() {
        binding.title.tvTile.setText(R.string.settings_language)
        binding.title.tvRight.visibility = View.VISIBLE
        binding.title.tvRight.text = getString(R.string.dev_detail_name_edit_save)
        binding.title.tvRight.setOnClickListener {
            val mmkv: MMKV = MMKV.defaultMMKV()!!
            // Saves the code at the adapter's current selection, e.g. select 2 stores "fr_fr".
            mmkv.encode("KEY_LANGUAGE", languagesSave[mAdapter.select])
            // Restart the main screen in a fresh task
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK ends every activity in the current task, this one included,
            // so MainActivity starts as the only screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        val manager = LinearLayoutManager(this)
        binding.rvFunctions.setHasFixedSize(true)
        binding.rvFunctions.layoutManager = manager
        languagesSave =
            arrayOf("zh_cn", "en_us", "fr_fr", "es_es", "de_de", "ja_jp")
        languages = resources.getStringArray(R.array.languages)
        languageDescription = resources.getStringArray(R.array.languages_description)
        val mmkv: MMKV? = MMKV.defaultMMKV()
        // With nothing stored, "zh_cn" is returned. If defaultMMKV() gives null, language is null
        // and nothing matches below.
        val language: String? = mmkv?.decodeString("KEY_LANGUAGE", "zh_cn")
        // Preselect the saved language
        var select = 0
        for (i in 0 until languagesSave.size){
            if (languagesSave[i] == language){
                select = i
                break
            }
        }
        mAdapter = LanguageAdapter(languages, languageDescription, select)
        binding.rvFunctions.adapter = mAdapter
    }
}
