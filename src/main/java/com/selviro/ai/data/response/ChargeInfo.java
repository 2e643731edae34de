/*
 * Response item for one purchasable plan: its id, a discount flag, the original and sale prices,
 * and a time count with its time type, all kept as Strings. Only chargeId has a setter.
 * OriginalSoundService.getPayData and userTrialActivation take a chargeId.
 */
package com.selviro.ai.data.response;

/**
 * 收费项;isDiscount "1" 为优惠
 */
public class ChargeInfo {

    private String chargeId;
    /**
     * The flag is a String, so "1".equals(isDiscount) tests it and is false on null.
     */
    private String isDiscount;
    /**
     * The prices are Strings, so any arithmetic or comparison needs parsing first.
     */
    private String oldPrice;
    private String salePrice;
    private String timeCount;
    private String timeType;

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public String getTimeType() {
        return timeType;
    }

    @Override
    public String toString() {
        return "ChargeInfo{" +
                "chargeId=" + chargeId +
                ", isDiscount=" + isDiscount +
                ", oldPrice=" + oldPrice +
                ", salePrice=" + salePrice +
                ", timeCount=" + timeCount +
                ", timeType=" + timeType +
                '}';
    }

}
