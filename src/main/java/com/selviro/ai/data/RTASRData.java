/*
 * Carries one recognition result and its translation: identifiers tag, sid and pid, the recognized
 * text with its source language and an int state, and the translated text with its language and
 * its own int state. The constructor fills every field except pid, which stays null until setPid
 * is called.
 */
package com.selviro.ai.data;

public class RTASRData {

    private String tag;
    private String sid;
    private String pid;

    /**
     * dataState and tranState are separate ints, so the recognized text and its translation can
     * each report their own state.
     */
    private int dataState;

    private String srcLang;  // 源语言
    private String data;

    private int tranState;
    private String transLang;
    private String transData;


    /**
     * Arguments go in the order tag, sid, dataState, srcLang, data, tranState, transLang,
     * transData; the adjacent String arguments share a type, so passing them in the wrong order
     * still compiles.
     */
    public RTASRData(String tag, String sid, int dataState, String srcLang, String data, int tranState, String transLang, String transData) {
        this.tag = tag;
        this.sid = sid;
        this.dataState = dataState;
        this.data = data;
        this.tranState = tranState;
        this.transData = transData;
        this.srcLang = srcLang;
        this.transLang = transLang;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTranState() {
        return tranState;
    }

    public void setTranState(int tranState) {
        this.tranState = tranState;
    }

    public String getTransData() {
        return transData;
    }

    public void setTransData(String transData) {
        this.transData = transData;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getTransLang() {
        return transLang;
    }

    public void setTransLang(String transLang) {
        this.transLang = transLang;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Prints all nine fields including pid; string concatenation turns a null field into the text
     * null, as in pid='null'.
     */
    @Override
    public String toString() {
        return "RTASRData{" +
                "tag='" + tag + '\'' +
                ", sid='" + sid + '\'' +
                ", pid='" + pid + '\'' +
                ", dataState=" + dataState +
                ", srcLang='" + srcLang + '\'' +
                ", data='" + data + '\'' +
                ", tranState=" + tranState +
                ", transLang='" + transLang + '\'' +
                ", transData='" + transData + '\'' +
                '}';
    }
}
