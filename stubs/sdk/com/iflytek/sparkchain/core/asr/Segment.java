// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.Segment: one recognised word and its language.
package com.iflytek.sparkchain.core.asr;

public class Segment {
    private final String text, lg;

    Segment(String text, String lg) {
        this.text = text;
        this.lg = lg;
    }

    public String getText() {
        return text;
    }

    public String getLg() {
        return lg;
    }
}
