/*
 * Lets the user rename the connected device. The screen pre-fills an edit box from the EXTRA_NAME
 * intent extra and filters what is typed. On save it passes the text to EditNameVm, which reports
 * the outcome through devNameSetResultLd. On success a toast dialog appears, and when it times out
 * the activity returns the new name to its caller, updates deviceEntity, posts a DEV_MODIFY_NAME
 * event on EventBus and closes.
 */
package com.quavidex.desheng.dev.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevEditNameActivityBinding
import com.quavidex.desheng.dev.vm.EditNameVm
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.EmojiExcludeFilter
import com.quavidex.desheng.main.utils.InputFilter
import org.greenrobot.eventbus.EventBus

class EditNameActivity : BaseDeviceActivity<DevEditNameActivityBinding>() {

    companion object {
        /**
         * Same key both reads the starting name from the incoming intent and carries the saved
         * name back in the result intent.
         */
        const val EXTRA_NAME = "EXTRA_NAME"
    }

    override fun getTAG(): String {
        return "EditNameActivity"
    }

    override fun getBindingView(): DevEditNameActivityBinding {
        return DevEditNameActivityBinding.inflate(layoutInflater)
    }

    private val editNameVm by viewModels<EditNameVm>()

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_setting_name_edit)
        binding.title.tvRight.text = getString(R.string.save)
        binding.title.imgBack.setOnClickListener { finish() }
        binding.title.tvRight.setOnClickListener { saveName() }
        // When deviceEntity is null, both tip views keep whatever the layout gives them.
        deviceEntity?.run {
            if (modelInt == Product.MC01.productId) {
                binding.tvTip.text = getString(R.string.reconnect_system_bluetooth_mc01)
            }
            // The raw modelInt is mapped to a Product so the LHDC tip can be shown for MC01_MAX
            // only.
            val product = Product.findProductById(modelInt)
            binding.tvTipLhdc.visibility = if (product == Product.MC01_MAX) View.VISIBLE else View.GONE
        }
        val name: String? = intent.getStringExtra(EXTRA_NAME)
        binding.edtName.setText(name ?: "")
        // A null or whitespace-only starting name hides the clear button. While typing, the
        // watcher below uses isEmpty instead, so a box holding only spaces shows it.
        name?.run {
            if (this.isBlank()) {
                binding.imgClear.visibility = View.GONE
            } else {
                binding.imgClear.visibility = View.VISIBLE
            }
        } ?: run {
            binding.imgClear.visibility = View.GONE
        }
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty())
                    binding.imgClear.visibility = View.GONE
                else
                    binding.imgClear.visibility = View.VISIBLE
            }
        })
        // Setting empty text fires afterTextChanged, which then hides this button.
        binding.imgClear.setOnClickListener { binding.edtName.setText("") }
        // Length is capped at 30 before emoji are excluded, and both apply to typing and pasting
        // alike.
        InputFilter.lengthFilter(binding.edtName, 30)
        InputFilter.addFilter(binding.edtName, EmojiExcludeFilter())
    }

    private fun initVm() {
        super.initVm(editNameVm)
        // The device must be set before setName is called, so it is assigned here, before any save
        // click can happen.
        editNameVm.setDevice(connectDev)
        editNameVm.devNameSetResultLd.observe(this) { success ->
            if (success) {
                ToastDialog().run {
                    setMessage(this@EditNameActivity.getString(R.string.dev_detail_name_edit_suc))
                    // Returning the result, updating the entity and posting the event all wait
                    // until the toast times out, and the name is read again from the edit box at
                    // that moment.
                    setTimeOverListener {
                        val intent = Intent();
                        intent.putExtra(EXTRA_NAME, binding.edtName.text.toString());
                        setResult(RESULT_OK, intent);
                        val event = MsgEvent()
                        event.msgType = MsgEvent.DEV_MODIFY_NAME
                        deviceEntity?.devName = binding.edtName.text.toString()
                        event.deviceEntity = deviceEntity
                        //发送消息通知设备名称更新
                        EventBus.getDefault().post(event)
                        finish()
                    }
                    showDialog(supportFragmentManager)
                }
            } else {
                // On failure the screen stays open with the text intact, so the user can save
                // again.
                ToastDialog().run {
                    setMessage(this@EditNameActivity.getString(R.string.dev_detail_name_edit_fail))
                    showDialog(supportFragmentManager)
                }
            }
        }
    }

    private fun saveName() {
        val name: String = binding.edtName.text.toString()
        // Blank or whitespace-only input is dropped with no feedback. Anything else is sent as
        // typed, leading and trailing spaces included.
        if (name.isBlank()) return
        editNameVm.setName(name)
    }

}
