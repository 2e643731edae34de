/*
 * Process-wide holder for the ICallTransDevice implementation that the host sets. It is created
 * lazily by the holder class on the first getInstance call, and the getter returns whatever was
 * set last.
 */
package com.selviro.ai;

import com.selviro.ai.openinterface.ICallTransDevice;

/**
 * 宿主向 AI 模块提供的能力;未设置时为 null
 */
public class AiOpenInterface {

    private ICallTransDevice callTransDeviceImpl;

    private AiOpenInterface() {
    }

    public static AiOpenInterface getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        private static final AiOpenInterface instance = new AiOpenInterface();
    }

    public ICallTransDevice getCallTransDeviceImpl() {
        return callTransDeviceImpl;
    }

    public void setCallTransDeviceImpl(ICallTransDevice callTransDeviceImpl) {
        this.callTransDeviceImpl = callTransDeviceImpl;
    }
}
