/*
 * Holds the seven WeChat Pay parameters as read-only strings: app and partner ids, prepay id,
 * package value, nonce, timestamp and signature.
 */
package com.selviro.ai.data.response;

/**
 * 微信支付参数
 */
public class PayData {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    private String packageValue;
    private String nonceStr;
    /**
     * Kept as text and never parsed into a number here.
     */
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "PayData{" +
                "appId=" + appId +
                ", partnerId=" + partnerId +
                ", prepayId=" + prepayId +
                ", packageValue=" + packageValue +
                ", nonceStr=" + nonceStr +
                ", timeStamp=" + timeStamp +
                ", sign=" + sign +
                '}';
    }

}
