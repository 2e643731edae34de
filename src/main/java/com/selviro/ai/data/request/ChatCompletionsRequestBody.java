/*
 * Request body for a chat completion call. model, messages and stream have setters but no getters,
 * so nothing in this class gives the values back; stream stays false unless it is set.
 */
package com.selviro.ai.data.request;

import com.selviro.ai.data.ChatGptMessages;
import java.util.List;

/**
 * ChatGPT chat/completions 请求
 */
public class ChatCompletionsRequestBody {

    private String model;
    private List<ChatGptMessages> messages;
    private boolean stream;

    public void setModel(String model) {
        this.model = model;
    }

    public void setMessages(List<ChatGptMessages> messages) {
        this.messages = messages;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

}
