/*
 * Passes 0x2C to the Request constructor and always sends the fixed single payload byte 1.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public class ResetKeyRequest extends Request {

    public ResetKeyRequest() {
        super((byte) 0x2C);
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{(byte) 0x01};
    }

}
