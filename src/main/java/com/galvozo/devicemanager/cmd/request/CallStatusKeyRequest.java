/*
 * Passes 0x3A to the Request constructor and sends the two bytes given at construction as a
 * two-byte payload.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public final class CallStatusKeyRequest extends Request {

    private final byte keyAction;

    private final byte keyFunction;

    public CallStatusKeyRequest(byte keyAction, byte keyFunction) {
        super((byte) 0x3A);
        this.keyAction = keyAction;
        this.keyFunction = keyFunction;
    }

    @Override
    public byte[] getPayload() {
        // The payload puts keyFunction before keyAction, the reverse of the constructor's
        // parameter order.
        return new byte[]{keyFunction, keyAction};
    }
}
