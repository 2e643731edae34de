package com.selviro.ai.data.response;

/**
 * 讯飞文本摘要任务提交结果
 */
public class IflyAiSolResult {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
