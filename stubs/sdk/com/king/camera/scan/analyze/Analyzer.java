// Stand-in for camera-scan's frame analyzer (com.king.camera.scan.analyze.Analyzer), fed with
// android.hardware.Camera preview frames instead of CameraX images.
package com.king.camera.scan.analyze;

import com.king.camera.scan.AnalyzeResult;

public interface Analyzer<T> {
    /** nv21 is one preview frame of width x height; returns null when the frame holds nothing. */
    AnalyzeResult<T> analyze(byte[] nv21, int width, int height);
}
