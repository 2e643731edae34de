/*
 * Mutable record for a known device: name, mac, image resource id, coordinates, location text and
 * connection state. DeviceListItem copies the name, mac and connected fields from it.
 */
package com.selviro.ai.data;

/**
 * 设备信息
 */
public class DeviceInfo {

    private String deviceName;
    private String mac;
    /**
     * An int resource id that stays 0 until setImageResId is called.
     */
    private int imageResId;
    private long lastRecordTime;
    /**
     * Latitude and longitude are Strings here but doubles in SimpleLocation, so converting between
     * the two needs explicit parsing or formatting.
     */
    private String latitude;
    private String longitude;
    private String location;
    /**
     * Defaults to false; DeviceListItem copies the value at the time the list item is built.
     */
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

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

}
