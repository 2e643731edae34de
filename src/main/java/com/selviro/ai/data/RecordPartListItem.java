/*
 * Mutable row for one transcribed segment of a recording, keyed by a String id.
 */
package com.selviro.ai.data;

/**
 * 录音分段文字,time 为段开始的录音时长(毫秒)
 */
public class RecordPartListItem {

    private String id;
    private String data;
    /**
     * For example, a value of 1500 means the segment begins 1.5 seconds into the recording.
     */
    private long time;

    public RecordPartListItem() {
    }

    public RecordPartListItem(String id, String data, long time) {
        this.id = id;
        this.data = data;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
