package com.selviro.ai.data;

/**
 * 语音听写结果,state 2 为最后一帧
 */
public class ASRData {

    private int state;
    private String text;

    public ASRData() {
    }

    public ASRData(int state, String text) {
        this.state = state;
        this.text = text;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
