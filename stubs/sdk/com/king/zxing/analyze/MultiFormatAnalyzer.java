// Stand-in for zxing-lite's MultiFormatAnalyzer (com.king.zxing.analyze.MultiFormatAnalyzer): decodes
// the configured area of an NV21 frame with zxing's MultiFormatReader.
package com.king.zxing.analyze;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.DecodeConfig;

public class MultiFormatAnalyzer implements Analyzer<Result> {
    private final DecodeConfig config;
    private final MultiFormatReader reader = new MultiFormatReader();

    public MultiFormatAnalyzer(DecodeConfig config) {
        this.config = config;
        reader.setHints(config.getHints());
    }

    @Override
    public AnalyzeResult<Result> analyze(byte[] nv21, int width, int height) {
        int left = 0, top = 0, w = width, h = height;
        if (!config.isFullAreaScan()) {
            w = h = Math.max(1, (int) (Math.min(width, height) * config.getAreaRectRatio()));
            left = Math.max(0, Math.min(width - w, (width - w) / 2 + config.getAreaRectHorizontalOffset()));
            top = Math.max(0, Math.min(height - h, (height - h) / 2 + config.getAreaRectVerticalOffset()));
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, left, top, w, h, false);
            // Decodes once with HybridBinarizer, whereas zxing-lite's analyzer can retry a failed
            // frame with GlobalHistogramBinarizer when multi-decode is on.
            return new AnalyzeResult<>(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
