/*
 * Mutable row that summarizes a saved simultaneous-interpretation session: id, title, source and
 * target languages, and start and end times. It has no argument constructor, so every field is set
 * through its setter.
 */
package com.selviro.ai.data;

/**
 * 同传记录列表项
 */
public class SimulInterpInfoListItem {

    private long id;
    private String title;
    private String srcLanguage;
    private String tranLanguage;
    /**
     * Both times default to 0, and nothing here checks that endTime is not before startTime.
     */
    private long startTime;
    private long endTime;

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

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTranLanguage() {
        return tranLanguage;
    }

    public void setTranLanguage(String tranLanguage) {
        this.tranLanguage = tranLanguage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
