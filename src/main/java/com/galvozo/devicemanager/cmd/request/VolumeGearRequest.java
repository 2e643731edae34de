/*
 * Passes 0x2A to the Request constructor and sends the gear as a single payload byte.
 */
package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

public class VolumeGearRequest extends Request {

    private int gear;

    public VolumeGearRequest(int gear) {
        super((byte) 0x2A);
        this.gear = gear;
    }

    @Override
    public byte[] getPayload() {
        // The cast keeps only the low eight bits, so gear 300 is sent as 44.
        return new byte[]{(byte) gear};
    }
}
