// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMResult: one streamed piece of an answer
// (status 0 first, 1 middle, 2 last) or a generated image.
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String sid, content;
    private final int status, promptTokens, completionTokens;
    private final byte[] image;

    LLMResult(String sid, String content, int status, byte[] image, int promptTokens, int completionTokens) {
        this.sid = sid;
        this.content = content;
        this.status = status;
        this.image = image;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
    }

    public String getSid() {
        return sid;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getImage() {
        return image;
    }

    public int getPromptTokens() {
        return promptTokens;
    }

    public int getCompletionTokens() {
        return completionTokens;
    }

    public int getTotalTokens() {
        return promptTokens + completionTokens;
    }
}
