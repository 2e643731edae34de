/*
 * Gets an authorization code by camera scan, from a picked photo, or by manual entry, and passes
 * it to the caller as the CameraScan.SCAN_RESULT extra with RESULT_OK. Each path stores the text
 * in authText, calls callbackResult, then finishes. onDestroy calls callbackResult once more, so a
 * result is also set, with a null extra, when nothing was obtained. Camera analysis is paused
 * while the manual-input dialog is open and resumed on cancel or on a format error. Photo decoding
 * runs on a single background thread.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.util.CodeUtils;
import com.selviro.ai.R;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QRCodeScanActivity extends BarcodeCameraScanActivity {
    private static final String TAG = "QRCodeScanActivity";

    public static final int REQUEST_CODE_PHOTO = 0x02;

    /**
     * Needs at least two commas with non-empty text around them. "a,b,c" and "a,b,c,d" match,
     * while "a,,c" does not.
     */
    private static final String LICENSE_REGEX = "^.+,.+,.+$";

    /**
     * A single background thread used only for decoding picked photos.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Both dialogs are created once and reused; their isAdded checks stop a second show while one
     * is already open.
     */
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    private String authText;

    @Override
    protected void attachBaseContext(@NonNull Context newBase) {
        // Wraps the base context so this screen uses the app's selected language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void initUI() {
        super.initUI();

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.tv_photo_pick).setOnClickListener(v -> {
            startPickPhoto();
        });

        findViewById(R.id.tv_manual_input).setOnClickListener(v -> {
            showManualInputDialog();
        });
    }

    @Override
    public void initCameraScan(@NonNull CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        // 扫码成功时播放提示音
        cameraScan.setPlayBeep(true);
    }

    @Override
    public Analyzer<Result> createAnalyzer() {
        /*
            初始化解码配置
         */
        DecodeConfig config = new DecodeConfig();
        // Decodes only inside a centered rectangle sized at 80% of the preview, not the full
        // frame.
        config.setHints(DecodeFormatManager.DEFAULT_HINTS)  //设置解码格式
                .setFullAreaScan(false)  //设置是否全区域识别
                .setAreaRectRatio(0.8f)  //设置识别区域比例，在预览区域裁剪基于此比例的一个矩形进行扫码识别
                .setAreaRectVerticalOffset(0)  //设置识别区域垂直方向偏移量，为0表示居中
                .setAreaRectHorizontalOffset(0);  //设置识别区域水平方向偏移量，为0表示居中
        return new MultiFormatAnalyzer(config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_activity_auth;
    }

    /**
     * Analysis is switched off first so later frames cannot report another result before the
     * activity finishes.
     */
    @Override
    public void onScanResultCallback(AnalyzeResult<Result> result) {
        // 停止分析
        getCameraScan().setAnalyzeImage(false);
        // 处理解码结果
        authText = result.getResult().getText();

        callbackResult();

        finish();
    }

    @Override
    protected void onDestroy() {
        //如果没有扫描成功，统一回调一次
        callbackResult();

        super.onDestroy();
    }

    /**
     * 回调结果
     */
    private void callbackResult() {
        // Logs only whether a result exists, never the code text itself.
        LogUtil.debug(TAG, "scanResult received = " + (authText != null));

        Intent intent = new Intent();
        intent.putExtra(CameraScan.SCAN_RESULT, authText);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo pick that returned data is handled; a cancelled pick leaves the
        // scanner running.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    parsePhoto(data);
                    break;
            }
        }
    }

    /**
     * 打开相册
     */
    private void startPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 解析图片
     */
    private void parsePhoto(Intent data) {
        try {
            // The bitmap is loaded on the calling thread, and only the QR decoding is moved to the
            // executor. A load failure is printed and the activity stays open.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

            asyncThread(new Runnable() {
                @Override
                public void run() {
                    // Whatever parseQRCode returns becomes the result and the activity finishes,
                    // without a format check like the one used for manual input.
                    String result = CodeUtils.parseQRCode(bitmap);
                    authText = result;

                    callbackResult();

                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步运行
     */
    private void asyncThread(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 显示手动输入对话框
     */
    private void showManualInputDialog() {
        if (editDialogFragment.isAdded()) {
            return;
        }

        editDialogFragment.setTitle(getString(R.string.ai_manual_input));
        editDialogFragment.setHintText(getString(R.string.ai_please_input_active_code));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String val) {
                // Full-width commas are turned into ASCII commas so text typed with a Chinese
                // input method can still match the three-part format.
                if (val != null) {
                    //中文的逗号替换为英文
                    val = val.replace("，", ",");
                }

                // 授权码格式：三段逗号分隔的内容
                if (!StringUtil.isMatch(val, LICENSE_REGEX)) {
                    // A bad format shows a message, resumes camera analysis and keeps the activity
                    // open for another try.
                    showMsgDialog(getString(R.string.ai_license_format_error));

                    getCameraScan().setAnalyzeImage(true);

                    return;
                }

                authText = val;
                callbackResult();

                finish();
            }

            @Override
            public void onCancel() {
                getCameraScan().setAnalyzeImage(true);
            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);

        // Scanning is paused while the dialog is open; onCancel or a rejected entry turns it back
        // on.
        getCameraScan().setAnalyzeImage(false);
    }

    /**
     * 显示提示对话框
     */
    private void showMsgDialog(String tip) {
        // Skips showing the message while the same dialog instance is already added.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(tip);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
