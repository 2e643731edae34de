/*
 * Response item for one authorized device, holding the mac, name, bid, pid, time type and end time
 * as Strings. OriginalSoundService.getAuthDeviceList returns a list of these inside a
 * CommonResponse. toString prints every field and shows nulls as null.
 */
package com.selviro.ai.data.response;

/**
 * 已授权设备;timeType "1" 为永久,endTime 为到期时间(秒)
 */
public class AuthDeviceInfo {

    private String mac;
    private String deviceName;
    private String bid;
    private String pid;
    /**
     * Has only a getter and is a String, so a check for the permanent case has to compare text,
     * for example "1".equals(timeType), which also handles null.
     */
    private String timeType;
    /**
     * Holds seconds as a String, so getting a Java millisecond time needs parsing and then
     * multiplying by 1000; for example, "60" becomes 60000.
     */
    private String endTime;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "AuthDeviceInfo{" +
                "mac=" + mac +
                ", deviceName=" + deviceName +
                ", bid=" + bid +
                ", pid=" + pid +
                ", timeType=" + timeType +
                ", endTime=" + endTime +
                '}';
    }

}
