/*
 * Passes 0x38 to the Request constructor and sends one payload byte: 1 when built with true,
 * otherwise 0.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public class BassBoostRequest extends Request {

    private final boolean on;

    public BassBoostRequest(boolean on) {
        super((byte) 0x38);
        this.on = on;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte) (on ? 0x01 : 0x00)};
    }
}
