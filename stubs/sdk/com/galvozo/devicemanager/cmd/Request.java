// Stand-in for the galvozo device-manager SDK's cmd.Request (vendor library, not served):
// a command byte plus the payload the subclass builds.
package com.galvozo.devicemanager.cmd;

public abstract class Request {

    private final byte command;

    public Request(byte command) {
        this.command = command;
    }

    public byte getCommand() {
        return command;
    }

    public abstract byte[] getPayload();
}
