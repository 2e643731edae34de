/*
 * Slim row model for a device picker that holds only the name, mac and connection state.
 */
package com.selviro.ai.data;

/**
 * 设备选择列表项
 */
public class DeviceListItem {

    private String deviceName;
    private String mac;
    private boolean connected;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public DeviceListItem() {
    }

    /**
     * Copies the three values once, so later changes to the DeviceInfo do not show here. A null
     * deviceInfo throws NullPointerException.
     */
    public DeviceListItem(DeviceInfo deviceInfo) {
        this.deviceName = deviceInfo.getDeviceName();
        this.mac = deviceInfo.getMac();
        this.connected = deviceInfo.isConnected();
    }

}
