/*
 * Mutable triple of tag, code and message that describes an error. toString renders all three on
 * one line.
 */
package com.selviro.ai.data;

/**
 * 错误信息
 */
public class ErrorMsg {

    private String tag;
    private int code;
    private String msg;

    public ErrorMsg() {
    }

    public ErrorMsg(String tag, int code, String msg) {
        this.tag = tag;
        this.code = code;
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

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

    @Override
    public String toString() {
        // Joins the fields directly, so null strings print as null. For example, a no-arg instance
        // prints ErrorMsg{tag=null, code=0, msg=null}.
        return "ErrorMsg{" +
                "tag=" + tag +
                ", code=" + code +
                ", msg=" + msg +
                '}';
    }

}
