/*
 * Holds one device's product image resource id, name and MAC string together with a show flag, as
 * a mutable bean whose getters and setters read and write the fields directly.
 */
package com.quavidex.desheng.dev.bean;

public class DevicePopInfo {
    private int productImg;
    private String deviceName;
    private String deviceMac;
    private boolean isShow;

    /**
     * The no-argument form leaves the image id at 0 and the name and MAC null, with the flag off.
     */
    public DevicePopInfo() {
        isShow = false;
    }

    public DevicePopInfo(int productImg, String deviceName, String deviceMac, boolean isShow) {
        this.productImg = productImg;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.isShow = isShow;
    }

    public int getProductImg() {
        return productImg;
    }

    public void setProductImg(int productImg) {
        this.productImg = productImg;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
