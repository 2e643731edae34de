/*
 * Holds a license reply: an error code, a message, the license information as text in data, and a
 * license type string. Every field except errorCode has a setter.
 */
package com.selviro.ai.data.response;

/**
 * 授权结果:errorCode 0 为成功,data 为授权信息
 */
public class LicenseResponse {

    private int errorCode;
    private String message;
    private String data;
    /**
     * A plain string; nothing in this class limits it to a fixed set of values.
     */
    private String licenseType;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * Unlike CommonResponse, message is printed without quotes, so a null message prints as the
     * bare word null.
     */
    @Override
    public String toString() {
        return "LicenseResponse{" +
                "errorCode=" + errorCode +
                ", message=" + message +
                ", data=" + data +
                ", licenseType=" + licenseType +
                '}';
    }

}
