/*
 * Text-to-speech request holding a tag, the text, a speaker name and a speed. spokenMan and speed
 * have only getters, so the four-argument constructor fixes them; the no-arg constructor leaves
 * them null and 0.
 */
package com.selviro.ai.data;

/**
 * 语音合成请求
 */
public class TTSRequest {

    private String tag;
    private String text;
    private String spokenMan;
    private int speed;

    public TTSRequest() {
    }

    public TTSRequest(String tag, String text, String spokenMan, int speed) {
        this.tag = tag;
        this.text = text;
        this.spokenMan = spokenMan;
        this.speed = speed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSpokenMan() {
        return spokenMan;
    }

    public int getSpeed() {
        return speed;
    }

}
