/*
 * Describes one voice-assistant task: an int code, a VoiceAssistantTaskType, an optional target
 * Activity class, and the matched content, similarity score and strategy. Which fields get values
 * depends on the constructor chosen; content and similarity are set only through their setters.
 */
package com.selviro.ai.data;

import com.selviro.ai.constant.VoiceAssistantTaskType;

public class VoiceAssistantTask {
    private int taskCode; // 任务代码
    private VoiceAssistantTaskType voiceAssistantTaskType;           // 任务类型
    private Class<?> targetActivityClass; // 目标Activity类，如果任务类型需要跳转Activity，则存储其类
    private String content;
    private float similarity;
    private int strategy;    // 匹配策略


    /**
     * Leaves every field at its default: null type and class, null content, and 0 for the code,
     * similarity and strategy.
     */
    public VoiceAssistantTask() {}

    /**
     * Only this constructor sets strategy; the others leave it 0, the value of
     * STRATEGY_SIMILARITY_MATH.
     */
    public VoiceAssistantTask(VoiceAssistantTaskType voiceAssistantTaskType, int taskCode, int strategy) {
        this.taskCode = taskCode;
        this.voiceAssistantTaskType = voiceAssistantTaskType;
        this.strategy = strategy;
    }


    public VoiceAssistantTask(VoiceAssistantTaskType voiceAssistantTaskType, int taskCode) {
        this.taskCode = taskCode;
        this.voiceAssistantTaskType = voiceAssistantTaskType;
    }

    /**
     * taskCode stays 0 here, a value that no TASK_ constant uses.
     */
    public VoiceAssistantTask(VoiceAssistantTaskType voiceAssistantTaskType, Class<?> targetActivityClass) {
        this.voiceAssistantTaskType = voiceAssistantTaskType;
        this.targetActivityClass = targetActivityClass;
    }

    public int getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public VoiceAssistantTaskType getVoiceAssistantTaskType() {
        return voiceAssistantTaskType;
    }

    public void setVoiceAssistantTaskType(VoiceAssistantTaskType voiceAssistantTaskType) {
        this.voiceAssistantTaskType = voiceAssistantTaskType;
    }

    public Class<?> getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(Class<?> targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    /**
     * strategy has no setter, so apart from the three-argument constructor it keeps its default of
     * 0.
     */
    public int getStrategy() {
        return strategy;
    }
}
