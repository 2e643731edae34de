/*
 * Passes 0x2B to the Request constructor and sends one payload byte: 1 when built with true,
 * otherwise 0.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public class DualDeviceRequest extends Request {

    private final boolean on;

    public DualDeviceRequest(boolean on) {
        super((byte) 0x2B);
        this.on = on;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte)(on ? 1 : 0)};
    }
}
