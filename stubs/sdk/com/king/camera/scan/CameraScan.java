// Stand-in for camera-scan's CameraScan (com.king.camera.scan.CameraScan), on android.hardware.Camera
// instead of CameraX: the back camera previews into the given TextureView, or off screen without one; while analysis is on,
// preview frames go one at a time to the Analyzer on a worker thread, and a result comes back on the
// main thread.
package com.king.camera.scan;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import com.king.camera.scan.analyze.Analyzer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraScan<T> {
    /** The Intent extra that carries the scanned text. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * The public OnScanResultCallback also has a default onScanResultFailure, which is called when
     * an analysis finds nothing. This stub lacks it, so a frame that yields no result reports
     * nothing.
     */
    public interface OnScanResultCallback<T> {
        void onScanResultCallback(AnalyzeResult<T> result);
    }

    private final OnScanResultCallback<T> callback;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean analyzing = new AtomicBoolean();
    private volatile boolean analyzeImage = true;
    private Analyzer<T> analyzer;
    private boolean playBeep;
    private ToneGenerator tone;
    private Camera camera;
    private SurfaceTexture texture;
    private TextureView previewView;

    /**
     * The result callback is fixed here when the object is built. The public CameraScan sets it
     * through setOnScanResultCallback, which this stub does not have.
     */
    public CameraScan(OnScanResultCallback<T> callback) {
        this.callback = callback;
    }

    /** Shows the preview in this view (portrait); null previews off screen. */
    public CameraScan<T> setPreviewView(TextureView previewView) {
        this.previewView = previewView;
        return this;
    }

    public CameraScan<T> setAnalyzer(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan<T> setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan<T> setAnalyzeImage(boolean analyzeImage) {
        this.analyzeImage = analyzeImage;
        return this;
    }

    /** Opens the back camera, if there is one, and starts the preview; the caller holds the CAMERA permission. */
    public void startCamera() {
        if (camera != null) return;
        if (previewView != null && !previewView.isAvailable()) {
            previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) { startCamera(); }
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { stopCamera(); return true; }
                public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
            });
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) return;
            if (previewView != null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                camera.setDisplayOrientation(info.orientation);
                camera.setPreviewTexture(previewView.getSurfaceTexture());
            } else {
                texture = new SurfaceTexture(0);
                camera.setPreviewTexture(texture);
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback((data, cam) -> onFrame(data, size.width, size.height));
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w("CameraScan", "camera not available: " + e);
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public void release() {
        stopCamera();
        worker.shutdownNow();
        if (tone != null) tone.release();
    }

    private void onFrame(byte[] nv21, int width, int height) {
        if (!analyzeImage || analyzer == null || !analyzing.compareAndSet(false, true)) return;
        worker.execute(() -> {
            AnalyzeResult<T> result = analyzer.analyze(nv21, width, height);
            analyzing.set(false);
            if (result != null) main.post(() -> deliver(result));
        });
    }

    private void deliver(AnalyzeResult<T> result) {
        if (!analyzeImage) return;
        if (playBeep) {
            if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        callback.onScanResultCallback(result);
    }
}
