/*
 * Holds a reply that carries a list of charge items: an error code, a message and the ChargeInfo
 * list in data.
 */
package com.selviro.ai.data.response;

import java.util.List;

/**
 * 收费项列表
 */
public class ChargeListResponse {

    /**
     * This field has a getter but no setter, so it stays 0 unless something writes the field
     * directly, for example a reflective JSON reader.
     */
    private int errorCode;
    private String message;
    private List<ChargeInfo> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ChargeInfo> getData() {
        return data;
    }

    public void setData(List<ChargeInfo> data) {
        this.data = data;
    }

}
