package com.selviro.ai;

import com.selviro.ai.openinterface.ICallTransDevice;

/**
 * What the host app hands to the AI module: the device that carries call audio for call
 * translation. Null until the host sets one; call translation then does nothing.
 */
public class AiOpenInterface {

    private volatile ICallTransDevice callTransDeviceImpl;

    private AiOpenInterface() {
    }

    public static AiOpenInterface getInstance() {
        return SingleTon.instance;
    }

    private static final class SingleTon {
        public static final AiOpenInterface instance = new AiOpenInterface();
    }

    public ICallTransDevice getCallTransDeviceImpl() {
        return callTransDeviceImpl;
    }

    public AiOpenInterface setCallTransDeviceImpl(ICallTransDevice callTransDeviceImpl) {
        this.callTransDeviceImpl = callTransDeviceImpl;
        return this;
    }
}
