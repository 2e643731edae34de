/*
 * Holds a reply that names at most one charge item that may be tried free, plus an error code and
 * a message.
 */
package com.selviro.ai.data.response;

/**
 * 可试用的收费项,data 为空表示不能试用
 */
public class FreeTrialChargeResponse {

    private int errorCode;
    private String message;
    /**
     * This is a single ChargeInfo, not a list; check it for null before use, since null is the
     * no-trial case.
     */
    private ChargeInfo data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChargeInfo getData() {
        return data;
    }

    public void setData(ChargeInfo data) {
        this.data = data;
    }

}
