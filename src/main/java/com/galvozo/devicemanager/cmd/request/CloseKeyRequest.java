/*
 * Passes 0x29 to the Request constructor and sends a single payload byte: 1 when constructed with
 * true, 0 when false.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public class CloseKeyRequest extends Request {
    
    
    private final boolean on;

    public CloseKeyRequest(boolean on) {
        super((byte) 0x29);
        this.on = on ;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte) (on ? 0x01 : 0x00)};
    }
}
