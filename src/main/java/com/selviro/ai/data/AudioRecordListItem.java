/*
 * Mutable list-row model for a saved recording. It has no argument constructor, so all four fields
 * start at 0 or null until set. CallTransInfoListItem inherits these fields and accessors
 * unchanged.
 */
package com.selviro.ai.data;

/**
 * 录音列表项
 */
public class AudioRecordListItem {

    private long id;
    private String title;
    private long addTime;
    private long duration;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
