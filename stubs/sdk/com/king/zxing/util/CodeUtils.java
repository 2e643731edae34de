// Stand-in for zxing-lite's CodeUtils (com.king.zxing.util.CodeUtils): reads a QR code from a picture
// with zxing's QRCodeReader.
package com.king.zxing.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.DecodeFormatManager;

public class CodeUtils {
    private static final int MAX_SIDE = 1024;

    /** The QR code's text, or null when the picture holds none. Large pictures are scaled down first. */
    public static String parseQRCode(Bitmap bitmap) {
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new QRCodeReader().decode(image, DecodeFormatManager.QR_CODE_HINTS).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
