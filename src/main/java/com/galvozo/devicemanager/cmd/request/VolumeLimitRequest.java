/*
 * Passes 0x40 to the Request constructor and sends a four-byte payload: two fixed 2 bytes, the
 * on/off flag, then the limit.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public final class VolumeLimitRequest extends Request {

    public static final byte VOLUME_LIMIT_OFF = 0x00;
    
    public static final byte VOLUME_LIMIT_ON = 0x01;

    public static final byte MAX_VOLUME = 16;

    private final byte isOpen;

    private final byte volumeLimitValue;

    public VolumeLimitRequest(boolean isOpen, int limitValue) {
        super((byte) 0x40);
        this.isOpen = isOpen ? (byte) VOLUME_LIMIT_ON : VOLUME_LIMIT_OFF;
        // Values above 16 are clamped to MAX_VOLUME, e.g. 20 becomes 16; negative values are not
        // clamped and wrap when cast, so -1 becomes 0xFF.
        this.volumeLimitValue = (limitValue <= MAX_VOLUME ? (byte) limitValue : MAX_VOLUME);
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte) 2, (byte) 2, isOpen, volumeLimitValue};
    }
}
