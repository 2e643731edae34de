/*
 * Shows the signed-in user's avatar, nickname and phone, and lets the user change the avatar and
 * nickname. On start it fills the views from UserManager, wires the click handlers and observes
 * the view model's error LiveData. Tapping the avatar checks camera and image-read permissions,
 * shows a tip dialog while any is missing, and opens ShowAvatarFunctionActivity once all are
 * granted. A result with code 10001 carries an avatar string, which is shown and handed to the
 * view model's uploadAvatar. On back, any non-empty avatar or nickname held in the view model is
 * returned to the caller as RESULT_OK extras.
 */
package com.quavidex.desheng.mine.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.ActivityEditInfoBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.dialog.TakePicDialog
import com.quavidex.desheng.mine.vm.EditInfoVm
import com.permissionx.guolindev.PermissionX

class EditInfoActivity: BaseActivity<ActivityEditInfoBinding>() {
    val editInfoVm by viewModels<EditInfoVm>()
    override fun getTAG(): String {
        return javaClass.simpleName
    }

    override fun getBindingView(): ActivityEditInfoBinding {
        return ActivityEditInfoBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.account_info)
        initUi()
        initListener()
        initVm()
    }


    private fun initUi() {
        // If there is no user info, every view keeps its layout default. A null avatar becomes an
        // empty string, so updateAvatar always receives a non-null url.
        val userInfo = UserManager.getUserInfo()
        var avatar = userInfo?.avatar
        if (avatar == null){
            avatar = ""
        }
        updateAvatar(avatar)
        userInfo?.nickName?.let {
            binding.nicknameValue.setText(it)
        }
        userInfo?.phone?.let {
            binding.tvAccount.text = it
        }
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener {
            this.onBackPressed()
        }
        binding.avatar.setOnClickListener {
            checkPermission()
        }

        binding.clNickname.setOnClickListener {
            editNameLaunch.launch(Intent(this, NicknameActivity::class.java))
        }

    }

    /**
     * This is registered as a property initializer, so registration happens while the activity is
     * being constructed, before it starts. The nickname comes back under the "INTENT_AVATAR"
     * extra. A missing extra stores null in the view model, and onBackPressed then skips it.
     */
    private val editNameLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (it.resultCode == RESULT_OK){
            val nickName = it.data?.getStringExtra("INTENT_AVATAR")
            binding.nicknameValue.setText(nickName)
            editInfoVm.nickname = nickName
        }
    }

    private fun initVm() {
        editInfoVm.networkErrorDataLd.observe(this){
            val dialog = ToastDialog()
            dialog.setMessage(getString(R.string.network_error))
            dialog.showDialog(supportFragmentManager)
        }
        editInfoVm.requestErrorLd.observe(this){
            val dialog = ToastDialog()
            dialog.setMessage(it)
            dialog.showDialog(supportFragmentManager)
        }
        editInfoVm.uploadAvatarResult.observe(this){
            if (it){
            }
        }
    }


    private fun updateAvatar(url: String){
        Glide.with(this)
            .load(url)
            .circleCrop()
            .placeholder(R.mipmap.avatar_ic)
            .error(R.mipmap.avatar_ic)
            .into(binding.avatarValue)
    }

    /**
     * Extras are added only for non-empty values. For example, a null avatar and the nickname
     * "Lee" give a result with just "nickname". If both are empty, setResult is never called, so
     * the caller gets the default cancelled result.
     */
    override fun onBackPressed() {
        val data = Intent()
        var isData = false
        if (!editInfoVm.avatar.isNullOrEmpty()){
            data.putExtra("avatar",editInfoVm.avatar)
            isData = true
        }
        if (!editInfoVm.nickname.isNullOrEmpty()){
            data.putExtra("nickname",editInfoVm.nickname)
            isData = true
        }
        if (isData){
            setResult(RESULT_OK, data)
        }
        super.onBackPressed()
    }

    private fun checkPermission(){
        val permissionList =  ArrayList<String>()
        //相机权限
        permissionList.add(Manifest.permission.CAMERA)
        // TIRAMISU is API 33. From that level on, only READ_MEDIA_IMAGES is requested instead of
        // the two external-storage permissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        // This stays true only if every entry in the list is already granted.
        var hasPermissions = true
        for (it in permissionList) {
            if (!PermissionX.isGranted(this, it)) {
                hasPermissions = false
            }
        }
        if (!hasPermissions) {
            Handler(Looper.getMainLooper()).removeCallbacks { hidePermissionTipDialog() }
            var reason = getString(R.string.permission_avatar_msg)
            // The tip is shown before the request, so the reason is on screen while the system
            // prompt appears.
            showPermissionTipDialog(reason)

        }

        // The request is made on every tap, whether or not the permissions are already granted.
        PermissionX.init(this)
            .permissions(permissionList)
            .onExplainRequestReason { scope, deniedList ->
            }
            .onForwardToSettings { scope, deniedList ->
            }
            .request { allGranted, _, deniedList ->
                if (allGranted) {
                    val intent = Intent(this, ShowAvatarFunctionActivity::class.java)
                    startActivity.launch(intent)
                    // The transition is applied right after the launch, so it animates the
                    // activity just started. The tip dialog is dismissed once the flow moves on.
                    overridePendingTransition(R.anim.ani_slide_to_top, 0)
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { hidePermissionTipDialog() }
                    // On denial, the tip stays up for 5000 ms and then hidePermissionTipDialog
                    // dismisses it.
                    Handler(Looper.getMainLooper()).postDelayed(this::hidePermissionTipDialog, 5000)
                }
            }
    }
    /**
     * Only result code 10001 is handled. Any other code, including RESULT_OK, leaves the avatar
     * unchanged.
     */
    val startActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data: Intent? = it.data
        if (it.resultCode == 10001) {
            data!!.run {
                val avatar = data.getStringExtra("INTENT_AVATAR")
                Glide.with(this@EditInfoActivity)
                    .load(avatar)
                    .circleCrop()
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.avatar_ic).error(R.mipmap.avatar_ic)
                    )
                    .into(binding.avatarValue)
                // Glide accepts a null model, but only a non-null avatar string is passed on to
                // the upload.
                if (avatar != null) {
                    editInfoVm.uploadAvatar(avatar)
                }
            }
        }
    }

    private fun showPicDialog(){
        val dialog = TakePicDialog()
        dialog.show(supportFragmentManager,"pic")
    }


    /**
     * A single dialog instance is reused for every tip. The isAdded guard in
     * showPermissionTipDialog keeps repeated taps from showing it twice.
     */
    private val msgDialogFragment = MsgDialogFragment()
    private fun showPermissionTipDialog(reason: String) {
        if (msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.setTitle(getString(R.string.permission_request_tip))
        msgDialogFragment.setMsg(reason)
        // showNow commits the transaction synchronously, so isAdded is true immediately and the
        // guard also catches a second call made right after this one.
        msgDialogFragment.showNow(supportFragmentManager, getTAG())
    }

    private val msgDismissTask = this::hidePermissionTipDialog

    private fun hidePermissionTipDialog() {
        // The delayed dismissal can run up to 5 seconds later, possibly after the activity is
        // gone. The isDestroyed check stops dismiss from running on a destroyed activity.
        if (!isDestroyed && msgDialogFragment.isAdded) {
            msgDialogFragment.dismiss()
        }
    }
}
