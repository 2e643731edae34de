/*
 * Holds a summary task query result as task info and task result; Gson maps the snake_case JSON
 * keys onto them.
 */
package com.selviro.ai.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * 摘要任务查询结果
 */
public class SummaryTaskData {

    /**
     * Renaming the Java field leaves parsing unchanged; changing the annotation value changes
     * which JSON key is read.
     */
    @SerializedName("task_info")
    private TaskInfo taskInfo;

    @SerializedName("task_result")
    private TaskResult taskResult;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public TaskResult getTaskResult() {
        return taskResult;
    }

    public static class TaskInfo {
        @SerializedName("task_id")
        private String taskId;

        @SerializedName("task_status")
        private String taskStatus;
    }
}
