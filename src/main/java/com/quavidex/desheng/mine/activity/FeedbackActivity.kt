/*
 * Collects a feedback report and submits it through the view model. The user picks a product, a
 * classification and a question from selection dialogs, and types a description, a name and a
 * phone number. Up to five pictures can be attached. Each picture is returned as a path by a
 * separate activity, which opens only after the camera and image permissions are granted. commit
 * checks the fields in a fixed order and stops at the first blank one. Otherwise it passes the
 * adapter's paths and the texts to feedbackVm.feedback, whose LiveData results are handled by the
 * observers set up in initVm. The shared msgDialogFragment explains the permission request and is
 * hidden either right away or by a delayed task.
 */
package com.quavidex.desheng.mine.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.FeedbackActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.adapter.FeedbackPicAdapter
import com.quavidex.desheng.mine.dialog.FeedbackSelectDialog
import com.quavidex.desheng.mine.vm.FeedbackVm
import com.permissionx.guolindev.PermissionX

class FeedbackActivity : BaseActivity<FeedbackActivityBinding>() {
    /**
     * Scoped to this activity, so a request in progress and its LiveData outlive configuration
     * changes.
     */
    private val feedbackVm by viewModels<FeedbackVm>()
    /**
     * Holds the attached picture paths. commit sends its pathList, and the add button checks that
     * list's size.
     */
    private val picAdapter = FeedbackPicAdapter()
    /**
     * A single instance reused for every permission tip; showPermissionTipDialog relies on its
     * isAdded state to avoid showing it twice.
     */
    private val msgDialogFragment: MsgDialogFragment = MsgDialogFragment()
    /**
     * Also used as the fragment tag when the permission tip dialog is shown.
     */
    override fun getTAG(): String = "FeedbackActivity"
    override fun getBindingView(): FeedbackActivityBinding = FeedbackActivityBinding.inflate(layoutInflater)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Makes the window pan instead of resize when the keyboard opens. It is set before
        // super.onCreate so the mode is in place before the base class builds the screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.me_feedback)
        binding.editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length against 1000, e.g. 12 typed characters display
                // "12/1000"; this only displays the count.
                binding.count.text = s.length.toString() + "/1000"
            }
        })
        contactEditInit()
        initListener()
        initVm()
    }

    private fun initVm() {
        // On success a toast is shown and the screen closes. On failure a dialog appears and the
        // screen stays open with every field kept, so the user can retry.
        feedbackVm.feedbackResult.observe(this) {
            if (it) {
                Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                ToastDialog().apply {
                    this.setMessage(this@FeedbackActivity.getString(R.string.feedback_fail))
                }.showDialog(supportFragmentManager)
            }
        }
        feedbackVm.networkErrorDataLd.observe(this) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.network_error))
            }.showDialog(supportFragmentManager)
        }
        feedbackVm.requestErrorLd.observe(this) {
            ToastDialog().apply {
                this.setMessage(it)
            }.showDialog(supportFragmentManager)
        }
    }

    private fun contactEditInit() {
        // The clear icon is visible only while the phone field has text.
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val txt = s.toString()
                if (txt.isNullOrEmpty()) {
                    binding.imgClearPhone.visibility = View.GONE
                } else {
                    binding.imgClearPhone.visibility = View.VISIBLE
                }
            }
        })
        binding.imgClearPhone.setOnClickListener {
            // Clearing the text fires the watcher above, which hides the icon again.
            binding.edtPhone.setText("")
        }
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val txt = s.toString()
                if (txt.isNullOrEmpty()) {
                    binding.imgClearName.visibility = View.GONE
                } else {
                    binding.imgClearName.visibility = View.VISIBLE
                }
            }
        })
        binding.imgClearName.setOnClickListener {
            binding.edtName.setText("")
        }
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.tvCommit.setOnClickListener {
            commit()
        }
        binding.clProduct.setOnClickListener {
            // Lists enum products whose isShowAddPage is true, in enum order, followed by the
            // fixed entries of feedback_products.
            val arr = resources.getStringArray(R.array.feedback_products)
            val list = mutableListOf<String>()
            Product.values().forEach { product ->
                if (product.isShowAddPage()){
                    list.add(getString(product.nameId))
                }
            }
            arr.forEach { str ->
                list.add(str)
            }
            FeedbackSelectDialog().apply {
                title = this@FeedbackActivity.getString(R.string.feedback_product)
                data = list
                // The dialog always opens on the first entry, whatever was chosen before.
                selPos = 0
                confirmListener = {
                    binding.productValue.text = it
                }
            }.show(supportFragmentManager, "product")
        }
        binding.clClassify.setOnClickListener {
            val arr = resources.getStringArray(R.array.feedback_classify)
            val list = mutableListOf<String>()
            arr.forEach { str ->
                list.add(str)
            }
            FeedbackSelectDialog().apply {
                title = this@FeedbackActivity.getString(R.string.feedback_classify)
                data = list
                selPos = 0
                confirmListener = {
                    binding.classifyValue.text = it
                }
            }.show(supportFragmentManager, "classify")
        }
        binding.clQuestion.setOnClickListener {
            val list = mutableListOf<String>()
            // Question options depend on the classification label text matching one of three
            // string resources. If no classification is chosen, or the text matches none of them,
            // the list stays empty.
            if (binding.classifyValue.text.toString() == getString(R.string.feedback_classify_app)) {
                val arr = resources.getStringArray(R.array.feedback_app)
                arr.forEach {
                    list.add(it)
                }
            } else if (binding.classifyValue.text.toString() == getString(R.string.feedback_classify_dev)) {
                val arr = resources.getStringArray(R.array.feedback_dev)
                arr.forEach {
                    list.add(it)
                }
            } else if (binding.classifyValue.text.toString() == getString(R.string.feedback_classify_service)) {
                val arr = resources.getStringArray(R.array.feedback_service)
                arr.forEach {
                    list.add(it)
                }
            }
            // An empty list means no matching classification, so the user is asked to pick one
            // first and no dialog opens.
            if (list.isEmpty()) {
                ToastDialog().apply {
                    this.setMessage(this@FeedbackActivity.getString(R.string.feedback_classify_first))
                }.showDialog(supportFragmentManager)
                return@setOnClickListener
            }
            FeedbackSelectDialog().apply {
                title = this@FeedbackActivity.getString(R.string.feedback_question)
                data = list
                selPos = 0
                confirmListener = {
                    binding.questionValue.text = it
                }
            }.show(supportFragmentManager, "des")
        }
        // Pictures are shown in a three-column grid with a 12 dp divider.
        val manager = GridLayoutManager(this, 3)
        binding.rcv.layoutManager = manager
        binding.rcv.adapter = picAdapter
        binding.rcv.addItemDecoration(RecycleGridDivider(dp2Px(12f), 0))
        picAdapter.onItemClickListener = { position, item ->
        }
        picAdapter.onItemAddClickListener = {
            if (picAdapter.pathList.size < 5) {
                checkPermission()
            }
        }
    }

    /**
     * Fields are checked in the order product, classification, question, description, name and
     * phone. isNullOrBlank treats whitespace-only text as missing, and only the first missing
     * field is reported.
     */
    private fun commit() {
        val p = binding.productValue.text.toString()
        if (p.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.feedback_product_first))
            }.showDialog(supportFragmentManager)
            return
        }
        val c = binding.classifyValue.text.toString()
        if (c.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.feedback_classify_first))
            }.showDialog(supportFragmentManager)
            return
        }
        val q = binding.questionValue.text.toString()
        if (q.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.feedback_question_first))
            }.showDialog(supportFragmentManager)
            return
        }
        val desc = binding.editContent.text.toString()
        if (desc.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.feedback_content_first))
            }.showDialog(supportFragmentManager)
            return
        }
        val name = binding.edtName.text.toString()
        if (name.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.feedback_question_name_hint))
            }.showDialog(supportFragmentManager)
            return
        }
        val phone = binding.edtPhone.text.toString()
        if (phone.isNullOrBlank()) {
            ToastDialog().apply {
                this.setMessage(this@FeedbackActivity.getString(R.string.login_text_phone_hint))
            }.showDialog(supportFragmentManager)
            return
        }
        // The picture paths are sent along with the six texts. The outcome arrives through the
        // observers in initVm.
        feedbackVm.feedback(picAdapter.pathList, p, c, q, desc, name, phone)
    }

    private fun checkPermission() {
        // Camera access is always requested. Below Android 13 (TIRAMISU) the legacy storage read
        // and write permissions are added; from 13 on, READ_MEDIA_IMAGES is added instead.
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        var hasAllGranted = true
        permissions.forEach{
            // Any single missing permission turns the flag false.
            hasAllGranted = hasAllGranted && PermissionX.isGranted(this, it)
        }
        // The explanatory tip is shown only when something still has to be granted, so it sits on
        // screen while the system prompt appears.
        if (!hasAllGranted) {
            Handler(Looper.getMainLooper()).removeCallbacks(msgDismissTask)
            val reason = getString(R.string.permission_feedback_msg)
            showPermissionTipDialog(reason)
        }
        // The request is made whether or not everything is granted already, so the branch below is
        // the only place the picture activity is opened.
        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->

            }
            .onForwardToSettings { scope, deniedList ->

            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    val addIntent = Intent(
                        this,
                        ShowAvatarFunctionActivity::class.java
                    )
                    // Launched through the registered launcher so that the returned path comes
                    // back to the startActivity callback. The slide animation plays on entry.
                    startActivity.launch(addIntent)
                    overridePendingTransition(R.anim.ani_slide_to_top, 0)
                    // Once everything is granted the tip is hidden right away.
                    hidePermissionTipDialog()
                } else {
                    // Keep the tip dialog visible for a while, then dismiss it
                    Handler(Looper.getMainLooper()).removeCallbacks(msgDismissTask)
                    // After a denial the tip stays up for 5000 ms, then hidePermissionTipDialog
                    // runs.
                    Handler(Looper.getMainLooper()).postDelayed(msgDismissTask, 5000)
                }

            }
    }

    /**
     * Registered in a property initializer, so it exists at construction, before the activity
     * starts, as the Activity Result API requires.
     */
    val startActivity =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                // Only result code 10001 is handled. A cancel or any other code adds nothing.
                10001 -> {
                    val data = result.data!!
                    // A path is added to the grid only when the returned intent carries
                    // INTENT_AVATAR.
                    data.getStringExtra("INTENT_AVATAR")?.let {
                        picAdapter.addPath(it)
                    }
                }
            }
        }

    private fun dp2Px(dp: Float): Int {
        val scale = this.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12 dp at density
        // 2.625 gives 31.5 + 0.5 = 32.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * A reference to hidePermissionTipDialog, posted as the delayed task that closes the tip after
     * a denial.
     */
    private val msgDismissTask = this::hidePermissionTipDialog

    private fun showPermissionTipDialog(reason: String) {
        // Showing an already added fragment instance again would throw. showNow commits
        // synchronously, so isAdded is true as soon as it returns.
        if (msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.setTitle(getString(R.string.permission_request_tip))
        msgDialogFragment.setMsg(reason)
        msgDialogFragment.showNow(supportFragmentManager, getTAG())
    }

    private fun hidePermissionTipDialog() {
        // The delayed task can run after the screen has closed. The destroyed check skips
        // dismissing in that case, and isAdded skips it when the tip was never shown or is already
        // gone.
        if (!isDestroyed && msgDialogFragment.isAdded) {
            msgDialogFragment.dismiss()
        }
    }
}
