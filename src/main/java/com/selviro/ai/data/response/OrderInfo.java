/*
 * Holds an order's id and status, which toString prints together.
 */
package com.selviro.ai.data.response;

/**
 * 订单;status "1" 为已支付
 */
public class OrderInfo {

    private String orderId;
    /**
     * status is read-only text, so the paid check is equals("1"), not a numeric comparison.
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderId=" + orderId +
                ", status=" + status +
                '}';
    }

}
