/*
 * Holds the result of a recording-file transcription: an order id, duration, full text, a list of
 * segments and an optional audio path. The four-argument constructor sets every field except
 * audioFilePath, which is attached later through its setter. Each RAASRPartData holds a segment's
 * text with its start and end times and cannot change after construction.
 */
package com.selviro.ai.data;

import java.util.List;

/**
 * 录音文件转写结果
 */
public class RAASRData {

    private String orderId;
    private long duration;
    private String textData;
    /**
     * Has no setter. The constructor stores the given list as is and getPartDataList returns that
     * same list, so a caller that modifies it changes this object's segments.
     */
    private List<RAASRPartData> partDataList;
    private String audioFilePath;

    public RAASRData() {
    }

    public RAASRData(String orderId, long duration, String textData, List<RAASRPartData> partDataList) {
        this.orderId = orderId;
        this.duration = duration;
        this.textData = textData;
        this.partDataList = partDataList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public List<RAASRPartData> getPartDataList() {
        return partDataList;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    /**
     * 转写的一段:文字及起止时间(毫秒)
     */
    public static class RAASRPartData {
        private String data;
        private long startTime;
        private long endTime;

        /**
         * Takes the start and end times as given; it does not check that startTime is at most
         * endTime.
         */
        public RAASRPartData(String data, long startTime, long endTime) {
            this.data = data;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getData() {
            return data;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

}
