package com.quavidex.desheng.http;

/**
 * Envelope of every app server reply: code 200 is success, 401 an expired login.
 */
public class BaseHttpBean {

    /**
     * A primitive, so it stays 0 if never set, which is neither success nor expired login.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
