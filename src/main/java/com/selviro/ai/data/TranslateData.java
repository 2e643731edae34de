/*
 * Holds a source text and its translation, both language codes and a tag. Only the implicit
 * no-argument constructor exists, so every field stays null until its setter runs.
 */
package com.selviro.ai.data;

public class TranslateData {

    private String tag;
    private String srcLang;
    private String outLang;

    /**
     * srcText pairs with srcLang and outText with outLang.
     */
    private String srcText;
    private String outText;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getOutLang() {
        return outLang;
    }

    public void setOutLang(String outLang) {
        this.outLang = outLang;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getOutText() {
        return outText;
    }

    public void setOutText(String outText) {
        this.outText = outText;
    }
}
