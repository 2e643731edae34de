// Stand-in for zxing-lite's BarcodeCameraScanActivity (com.king.zxing.BarcodeCameraScanActivity):
// shows getLayoutId(), asks for the camera once, and scans with the CameraScan stand-in while resumed,
// previewing in the layout's first TextureView, if it has one.
package com.king.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;

public abstract class BarcodeCameraScanActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback<Result> {
    private static final int REQUEST_CODE_CAMERA = 0x86;
    private CameraScan<Result> cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    /**
     * Abstract here, while zxing-lite's activity supplies a default scan layout that subclasses
     * may override.
     */
    public abstract int getLayoutId();

    public abstract Analyzer<Result> createAnalyzer();

    public void initUI() {
        cameraScan = new CameraScan<>(this).setPreviewView(findTextureView(getWindow().getDecorView()));
        initCameraScan(cameraScan);
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    private static TextureView findTextureView(View view) {
        if (view instanceof TextureView) return (TextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTextureView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void initCameraScan(@NonNull CameraScan<Result> cameraScan) {
        cameraScan.setAnalyzer(createAnalyzer());
    }

    public CameraScan<Result> getCameraScan() {
        return cameraScan;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started and stopped here by hand, unlike zxing-lite, whose CameraScan
        // binds CameraX to the activity's lifecycle.
        if (hasCameraPermission()) cameraScan.startCamera();
    }

    @Override
    protected void onPause() {
        cameraScan.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cameraScan.release();
        super.onDestroy();
    }
}
