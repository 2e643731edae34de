// Stand-in for the JieLi OTA SDK's BluetoothOTAConfigure (vendor aar, not served): the settings and
// firmware (bytes or file path) an OTA run takes.
package com.jieli.jl_bt_ota.model;

public class BluetoothOTAConfigure {

    private int priority;
    private boolean useAuthDevice;
    private int mtu = 20;
    private boolean useReconnect;
    private byte[] firmwareFileData;
    private String firmwareFilePath;

    public static BluetoothOTAConfigure createDefault() {
        return new BluetoothOTAConfigure();
    }

    public BluetoothOTAConfigure setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public BluetoothOTAConfigure setUseAuthDevice(boolean useAuthDevice) {
        this.useAuthDevice = useAuthDevice;
        return this;
    }

    public BluetoothOTAConfigure setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public int getMtu() {
        return mtu;
    }

    public BluetoothOTAConfigure setUseReconnect(boolean useReconnect) {
        this.useReconnect = useReconnect;
        return this;
    }

    public BluetoothOTAConfigure setFirmwareFileData(byte[] data) {
        firmwareFileData = data;
        return this;
    }

    public byte[] getFirmwareFileData() {
        return firmwareFileData;
    }

    public BluetoothOTAConfigure setFirmwareFilePath(String path) {
        firmwareFilePath = path;
        return this;
    }

    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }

    @Override
    public String toString() {
        return "BluetoothOTAConfigure{priority=" + priority + ", useAuthDevice=" + useAuthDevice + ", mtu=" + mtu
                + ", useReconnect=" + useReconnect + ", firmwareFilePath='" + firmwareFilePath + "'}";
    }
}
