// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.Transcription: the words of one finished sentence.
package com.iflytek.sparkchain.core.asr;

import java.util.List;

public class Transcription {
    private final List<Segment> segments;

    Transcription(List<Segment> segments) {
        this.segments = segments;
    }

    public List<Segment> getSegments() {
        return segments;
    }
}
