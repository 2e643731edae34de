/*
 * Plain mutable holder for one map marker: the device's name and MAC, its latitude and longitude,
 * and the resource id for its icon. A new instance starts with 0 coordinates and resource id 0
 * until the setters fill them in.
 */
package com.quavidex.desheng.main.data;

/**
 * A device shown on the find-device map.
 */
public class DeviceMarker {

    private String deviceName;
    private String mac;
    private double latitude;
    private double longitude;
    private int imageResId;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
