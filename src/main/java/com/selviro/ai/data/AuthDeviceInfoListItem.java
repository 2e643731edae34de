/*
 * Mutable row model for the authorized-device list. The four-argument constructor fills name, mac,
 * activation and validity. permanent, bid and pid stay false or null until their setters run.
 */
package com.selviro.ai.data;

/**
 * 授权设备列表项
 */
public class AuthDeviceInfoListItem {

    private String name;
    private String mac;
    /**
     * activation and permanent are separate booleans, so both can be true at once; no rule here
     * ties them together.
     */
    private boolean activation;
    /**
     * validity is kept as a String, so its format is whatever the caller puts into it.
     */
    private String validity;
    private boolean permanent;
    private String bid;
    private String pid;

    public AuthDeviceInfoListItem() {
    }

    public AuthDeviceInfoListItem(String name, String mac, boolean activation, String validity) {
        this.name = name;
        this.mac = mac;
        this.activation = activation;
        this.validity = validity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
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

}
