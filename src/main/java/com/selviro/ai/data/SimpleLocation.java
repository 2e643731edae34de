/*
 * Holds a coordinate pair as doubles plus an address string.
 */
package com.selviro.ai.data;

/**
 * 简单定位信息,addressStr 为地址文字
 */
public class SimpleLocation {

    /**
     * Latitude and longitude default to 0.0, which cannot be told apart from a real position at
     * 0,0 until the setters run.
     */
    private double latitude;
    private double longitude;
    private String addressStr;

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

    public String getAddressStr() {
        return addressStr;
    }

}
