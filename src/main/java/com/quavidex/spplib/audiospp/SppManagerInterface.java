package com.quavidex.spplib.audiospp;

/**
 * What a user of an SPP channel needs: send, and listen to state and data.
 */
public interface SppManagerInterface {

    /**
     * The bytes are sent as given.
     */
    void sendCommand(byte[] data);

    void addSppConnectStateListener(SppConnectStateListener listener);

    void removeSppConnectStateListener(SppConnectStateListener listener);

    void addSppReceivedDataListener(SppReceiveDataListener listener);

    void removeSppReceivedDataListener(SppReceiveDataListener listener);
}
