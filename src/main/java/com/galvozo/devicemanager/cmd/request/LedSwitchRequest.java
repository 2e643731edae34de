/*
 * Passes 0x2E to the Request constructor and sends a single payload byte: 1 when constructed with
 * true, 0 when false.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public final class LedSwitchRequest extends Request {

    private final boolean ledOn;

    public LedSwitchRequest(boolean on) {
        super((byte) 0x2E);
        ledOn = on;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte) (ledOn ? 0x01 : 0x00)};
    }
}
