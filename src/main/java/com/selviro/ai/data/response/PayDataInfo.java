/*
 * Pairs an order id with the PayData that comes with it, through plain accessors. toString prints
 * the id in quotes, followed by the PayData's own toString.
 */
package com.selviro.ai.data.response;

public class PayDataInfo {

    private String orderId;
    private PayData payData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayData getPayData() {
        return payData;
    }

    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    @Override
    public String toString() {
        return "PayDataWarp{" +
                "orderId='" + orderId + '\'' +
                ", payData=" + payData +
                '}';
    }
}
