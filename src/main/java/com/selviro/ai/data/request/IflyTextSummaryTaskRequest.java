/*
 * Request body that carries only a task id, which is set through the constructor.
 */
package com.selviro.ai.data.request;

/**
 * 摘要任务结果查询请求
 */
public class IflyTextSummaryTaskRequest {

    private String taskId;

    public IflyTextSummaryTaskRequest() {
    }

    public IflyTextSummaryTaskRequest(String taskId) {
        this.taskId = taskId;
    }

}
