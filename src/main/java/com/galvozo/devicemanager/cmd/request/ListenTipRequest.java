/*
 * Passes 0x40 to the Request constructor and sends a three-byte payload of two fixed bytes
 * followed by the mode.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public final class ListenTipRequest extends Request {

    public static final byte LISTEN_TIP_OFF = 0x00;

    public static final byte LISTEN_TIP_ON = 0x01;

    private final byte mode;

    public ListenTipRequest(byte mode) {
        super((byte) 0x40);
        this.mode = mode;
    }

    @Override
    public byte[] getPayload() {
        // Mode goes out unchecked, so any byte, not just LISTEN_TIP_OFF or LISTEN_TIP_ON, is sent.
        return new byte[]{(byte) 1, (byte) 1, mode};
    }
}
