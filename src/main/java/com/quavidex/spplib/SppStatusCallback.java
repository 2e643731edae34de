package com.quavidex.spplib;

/**
 * State and data of one {@link BTSppLink}, delivered on the main thread.
 */
public interface SppStatusCallback {

    /** The RFCOMM socket is open. */
    void onConnected();

    /** An open link broke (read or write failed) without a disconnect call. */
    void onConnectLost();

    /** An open link was closed by {@link BTSppLink#disconnect()}. */
    void onDisConnected();

    /** One chunk as read from the socket. */
    void onDataReceive(byte[] data);

    /** A connect attempt failed, or the link could not be used. */
    void onError(String error);
}
