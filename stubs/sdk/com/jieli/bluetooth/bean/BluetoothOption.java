// Stand-in for the JieLi RCSP SDK's BluetoothOption (vendor aar, not served): the options RCSPController.init takes.
package com.jieli.bluetooth.bean;

public class BluetoothOption {

    private int priority;
    private boolean autoConnectBle;
    private String scanFilterData = "";
    private boolean useDeviceAuth;

    public static BluetoothOption createDefaultOption() {
        return new BluetoothOption();
    }

    public BluetoothOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public BluetoothOption setAutoConnectBle(boolean autoConnectBle) {
        this.autoConnectBle = autoConnectBle;
        return this;
    }

    public BluetoothOption setScanFilterData(String scanFilterData) {
        this.scanFilterData = scanFilterData;
        return this;
    }

    public BluetoothOption setUseDeviceAuth(boolean useDeviceAuth) {
        this.useDeviceAuth = useDeviceAuth;
        return this;
    }

    @Override
    public String toString() {
        return "BluetoothOption{priority=" + priority + ", autoConnectBle=" + autoConnectBle
                + ", scanFilterData='" + scanFilterData + "', useDeviceAuth=" + useDeviceAuth + '}';
    }
}
