/*
 * Holds one dictation result frame: a status code and its text.
 */
package com.selviro.ai.data;

/**
 * 语音听写结果,status 2 为最后一帧
 */
public class ASRData {

    private int status;
    private String data;

    public ASRData() {
    }

    public ASRData(int status, String data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Exposes the status field as getState. status has no setter, so it is fixed at construction.
     */
    public int getState() {
        return status;
    }

    public String getText() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
