/*
 * One line of simultaneous-interpretation content: the source text and its translation, their
 * languages, an int id, a String sid, a timestamp and the recording duration at that moment.
 */
package com.selviro.ai.data;

/**
 * 同传内容项,time 为时间戳,duration 为当时录音时长
 */
public class SimulInterpListItem {

    /**
     * This id is an int, while SimulInterpInfoListItem uses a long id, so moving a value from that
     * class into this one needs a narrowing cast.
     */
    private int id;
    /**
     * Has a getter but no setter, so only the eight-argument constructor can set it; after the
     * no-arg constructor it is null.
     */
    private String sid;
    private String src;
    private String tran;
    private String srcLang;
    private String tranLang;
    private long time;
    private long duration;

    public SimulInterpListItem() {
    }

    /**
     * The argument order is id, sid, src, tran, srcLang, tranLang, time, duration. Adjacent
     * Strings or the two longs can be swapped without a compile error.
     */
    public SimulInterpListItem(int id, String sid, String src, String tran, String srcLang, String tranLang, long time, long duration) {
        this.id = id;
        this.sid = sid;
        this.src = src;
        this.tran = tran;
        this.srcLang = srcLang;
        this.tranLang = tranLang;
        this.time = time;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTran() {
        return tran;
    }

    public void setTran(String tran) {
        this.tran = tran;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getTranLang() {
        return tranLang;
    }

    public void setTranLang(String tranLang) {
        this.tranLang = tranLang;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
