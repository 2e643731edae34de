/*
 * Marks a voice task as common or as opening an Activity.
 */
package com.selviro.ai.constant;

public enum VoiceAssistantTaskType {
    COMMON,  // 通用功能
    JUMP_ACTIVITY,  // 需要跳转到对应Activity的功能
}
