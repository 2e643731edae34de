/*
 * Holds a task's result text. Gson reads and writes it under the JSON key full_text_summary, and
 * toString prints the value in quotes.
 */
package com.selviro.ai.data.response;

import com.google.gson.annotations.SerializedName;

public class TaskResult {

    @SerializedName("full_text_summary")
    private String fullTextSummary;

    public String getFullTextSummary() {
        return fullTextSummary;
    }

    public void setFullTextSummary(String fullTextSummary) {
        this.fullTextSummary = fullTextSummary;
    }

    @Override
    public String toString() {
        return "TaskResult{" +
                "fullTextSummary='" + fullTextSummary + '\'' +
                '}';
    }
}
