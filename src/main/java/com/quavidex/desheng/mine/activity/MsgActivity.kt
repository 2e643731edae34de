/*
 * Shows the user's messages in a list that supports pull-to-refresh and load-more. MessageVm
 * fetches the pages and publishes them through messagesLd. An observer passes each emission to
 * MsgAdapter and stops both loading indicators. Tapping a message's more action opens one of two
 * web view screens, titled by the message type.
 */
package com.quavidex.desheng.mine.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.MsgActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.activity.WebViewActivity2
import com.quavidex.desheng.mine.adapter.MsgAdapter
import com.quavidex.desheng.mine.vm.MessageVm

class MsgActivity : BaseActivity<MsgActivityBinding>() {

    private lateinit var msgAdapter: MsgAdapter

    val messageVm by viewModels<MessageVm>()

    override fun getTAG(): String {
        return "MsgActivity"
    }

    override fun getBindingView(): MsgActivityBinding {
        return MsgActivityBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.me_message)
        // The adapter is lateinit, so it is created here before the observer and click lambda can
        // touch it.
        msgAdapter = MsgAdapter()
        val manager = LinearLayoutManager(this)
        binding.rcv.layoutManager = manager
        binding.rcv.adapter = msgAdapter

        // linkFlag 1 opens the message's link, anything else shows its content
        msgAdapter.msgMoreClick = {
            if (it.linkFlag == 1) {
                WebViewActivity.startActivity(
                    this,
                    getString(getTitle(it.type)),
                    it.linkUrl
                )
            } else {
                WebViewActivity2.startActivity(
                    this,
                    getString(getTitle(it.type)),
                    it.content
                )
            }
        }

        initListener()
        initVm()
        // The first load runs only after initVm has attached the observer.
        messageVm.refreshMessages()
    }

    /**
     * Maps a message type to a title string resource. For example, type 2 gives meg_type_2, and
     * any other value such as 0 or 7 falls through to meg_type_4.
     */
    private fun getTitle(type: Int): Int {
        return when (type) {
            1 -> R.string.meg_type_1
            2 -> R.string.meg_type_2
            3 -> R.string.meg_type_3
            else -> R.string.meg_type_4

        }
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener {
            finish()
        }

        binding.refreshLayout.setOnRefreshListener {
            messageVm.refreshMessages()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            messageVm.loadMoreMessages()
        }
    }

    private fun initVm() {
        messageVm.messagesLd.observe(this) {
            // The observer cannot tell whether a refresh or a load-more caused the emission, so it
            // stops both indicators on every update.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            msgAdapter.setData(it)
        }
    }
}
