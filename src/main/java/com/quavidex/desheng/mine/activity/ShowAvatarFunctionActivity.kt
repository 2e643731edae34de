/*
 * Lets the user pick an avatar image with the camera or the system gallery, compresses it with
 * Luban and returns the resulting file path to the caller before closing with a slide-down
 * animation. Each picker runs through PictureSelector, which passes the picked files to
 * getLubanLaunch through its compress engine; onResult then picks a path and postImage returns it.
 * Separately, initAllMembersData builds a TakePhoto instance wrapped for permission checks and
 * configures its compression and options. The lifecycle overrides forward state saving, activity
 * results and permission results to that instance, so initAllMembersData must run before any of
 * them.
 */
package com.quavidex.desheng.mine.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.ActivityShowAvatarFunctionBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.model.TakePhotoOptions
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class ShowAvatarFunctionActivity : BaseActivity<ActivityShowAvatarFunctionBinding>(),
    TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Set in initAllMembersData; onSaveInstanceState and onActivityResult dereference it with !!,
     * so they rely on that having run first.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Holds a call only while its permission check returned WAIT, so onRequestPermissionsResult
     * can resume that call.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * A .jpg in the external cache directory named after the current time in milliseconds.
     */
    private var imageUri: Uri? = null

    override fun getTAG(): String {
        return "ShowAvatarFunctionActivity"
    }

    override fun getBindingView(): ActivityShowAvatarFunctionBinding {
        return ActivityShowAvatarFunctionBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // The handler gets this activity as its InvokeListener, so permission checks for TakePhoto
        // calls reach invoke() below; the activity is also the context and result listener for
        // TakePhotoImpl.
        takePhoto =
            TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        initVM()
        initListener()

        // Requires externalCacheDir to be available, because the !! throws when it is null.
        imageUri =
            Uri.fromFile(File(externalCacheDir?.absolutePath!!, "" + System.currentTimeMillis() + ".jpg"))
        takePhoto?.let {
            configCompress(it)
            configTakePhotoOption(it)
        }
    }

    private fun initListener() {
        // Tapping the root area outside the buttons closes the sheet the same way cancel does.
        binding.root.setOnClickListener {
            this.finish()
        }
        binding.cancel.setOnClickListener {
            this.finish()
        }
        binding.takePhoto.setOnClickListener {
            this.openCamera()
        }
        binding.selectAlbum.setOnClickListener {
            this.openGallery()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto writes its state into the bundle before the superclass saves the rest.
        takePhoto!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Checks the permission that the requested method needs. Only a WAIT result keeps invokeParam,
     * for the grant callback to resume; every result is returned unchanged.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type =
            PermissionManager.checkPermission(
                TContextWrap.of(this),
                invokeParam!!.method
            )
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * The caller receives the path under "INTENT_AVATAR" with result code 10001; finish() then
     * plays the exit animation.
     */
    private fun postImage(path: String?) {
        val intent = Intent()
        intent.putExtra("INTENT_AVATAR", path)
        setResult(10001, intent)
        finish()
    }

    override fun takeSuccess(result: TResult?) {
    }

    override fun takeFail(result: TResult?, msg: String?) {
        Log.e("ShowAvatar", "takeFail:$msg")
    }

    override fun takeCancel() {}
    private fun configCompress(takePhoto: TakePhoto) {
        // Targets at most 100 * 1024 = 102400 bytes and 800 px, and does not keep the uncompressed
        // raw file.
        val criteria = CompressConfig.Builder()
            .setMaxSize(100 * 1024)
            .setMaxPixel(800)
            .enableReserveRaw(false)
            .create()
        takePhoto.onEnableCompress(criteria, false)
    }

    /**
     * Builds a new 800 x 800 crop configuration on every read and uses TakePhoto's own crop
     * screen.
     */
    private val cropOptions: CropOptions
        get() {
            val builder = CropOptions.Builder()
            builder.setOutputX(800).setOutputY(800)
            builder.setWithOwnCrop(true)
            return builder.create()
        }

    private fun configTakePhotoOption(takePhoto: TakePhoto) {
        val builder = TakePhotoOptions.Builder()
        // Uses the system gallery instead of TakePhoto's own, and corrects the image rotation.
        builder.setWithOwnGallery(false)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    override fun finish() {
        super.finish()
        // 0 means no enter animation for the screen shown next; this activity leaves with the
        // slide-to-bottom animation.
        overridePendingTransition(
            0,
            R.anim.ani_slide_to_bottom
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Converts the raw grant arrays into a permission type; handlePermissionsResult then uses
        // the stored invokeParam to continue the waiting call or report the outcome.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // TakePhoto handles the result first, so camera, gallery or crop results return to it
        // before the superclass runs.
        takePhoto!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initVM() {}

    private fun openCamera() {
        // Each captured image goes through getLubanLaunch before onResult receives it.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCompressEngine(CompressFileEngine { context, source, call ->
                getLubanLaunch(context, source, call)
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first picked item is used.
                    val media = result[0] ?: return
                    // Prefers the compressed file and falls back to the real path. If both are
                    // empty, the method returns without a result and the sheet stays open. For
                    // example, when Luban reports no compressed file, realPath is posted.
                    val choosePath =
                        if (!TextUtils.isEmpty(media.compressPath))
                            media.compressPath
                        else if (!TextUtils.isEmpty(media.realPath))
                            media.realPath
                        else ""
                    if (TextUtils.isEmpty(choosePath)) {
                        return
                    }
                    Log.i(getTAG(), "choose path = $choosePath")
                    postImage(choosePath)
                }

                override fun onCancel() {}
            })
    }

    private fun openGallery() {
        // Same flow as openCamera, except that it opens the system gallery and receives results
        // through forSystemResult.
        PictureSelector.create(this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setCompressEngine(CompressFileEngine { context, source, call ->
                getLubanLaunch(context, source, call)
            })
            .forSystemResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val media = result[0] ?: return
                    val choosePath =
                        if (!TextUtils.isEmpty(media.compressPath))
                            media.compressPath
                        else if (!TextUtils.isEmpty(media.realPath))
                            media.realPath
                        else ""
                    if (TextUtils.isEmpty(choosePath)) {
                        return
                    }
                    Log.i(getTAG(), "choose path = $choosePath")
                    postImage(choosePath)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Adapts PictureSelector's compress engine to Luban. For each source it calls back with the
     * source key and either the compressed file's absolute path or null on error.
     */
    private fun getLubanLaunch(context: Context?, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
        Luban.with(context)
            .load(source)
            .ignoreBy(100)
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(source: String, compressFile: File) {
                    Log.i(getTAG(), "luban onSuccess " + compressFile.absolutePath)
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    Log.e(getTAG(), "luban error = $e")
                    // A null value reports no compressed file for this source.
                    call?.onCallback(source, null)
                }
            }).launch()
    }
}
