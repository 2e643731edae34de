/*
 * Holds one paragraph's text in ws, which can only be set through setWs.
 */
package com.selviro.ai.data.request;

/**
 * 摘要原文的一段
 */
public class ParagraphInfo {

    private String ws;

    public void setWs(String ws) {
        this.ws = ws;
    }

}
