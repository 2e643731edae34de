// Stand-in for zxing-lite's hint sets (com.king.zxing.DecodeFormatManager).
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class DecodeFormatManager {
    /** QR codes first, then the common 2D and 1D codes; tries harder; text as UTF-8. */
    public static final Map<DecodeHintType, Object> DEFAULT_HINTS = hints(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A);

    /** Only QR codes. */
    public static final Map<DecodeHintType, Object> QR_CODE_HINTS = hints(BarcodeFormat.QR_CODE);

    private static Map<DecodeHintType, Object> hints(BarcodeFormat... formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return Collections.unmodifiableMap(hints);
    }
}
