/*
 * Passes 0x33 to the Request constructor and sends a three-byte payload: two fixed 1 bytes, then
 * the mode.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public final class OneDragTwoRequest extends Request {

    public static final byte ONE_DRAG_TWO_OFF = 0x00;

    public static final byte ONE_DRAG_TWO_ON = 0x01;

    private final byte mode;

    public OneDragTwoRequest(byte mode) {
        super((byte) 0x33);
        this.mode = mode;
    }

    @Override
    public byte[] getPayload() {
        // Mode is not validated; values other than ONE_DRAG_TWO_OFF or ONE_DRAG_TWO_ON pass
        // through unchanged.
        return new byte[]{(byte) 1, (byte) 1, mode};
    }
}
