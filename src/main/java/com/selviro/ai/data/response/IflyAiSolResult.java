/*
 * Holds the single task id returned when a summary task is submitted.
 */
package com.selviro.ai.data.response;

/**
 * 讯飞文本摘要任务提交结果
 */
public class IflyAiSolResult {

    private String taskId;

}
