/*
 * Request body for a chat-completions call, serialized by Gson. Temperature and messages keep
 * their field names, while the annotations map topP and maxTokens to the snake_case keys top_p and
 * max_tokens. The field initializers hold the defaults (0.7, 0.95, 5000) until a setter overrides
 * them.
 */
package com.selviro.ai.data.request;

import com.google.gson.annotations.SerializedName;
import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

public class ChatCompletionsAzureRequestBody {
    private float temperature = 0.7f;
    /**
     * Stays null until setMessages is called; with Gson's default settings a null field is left
     * out of the JSON.
     */
    private List<ChatGptMessages> messages;

    @SerializedName("top_p")
    private float topP = 0.95f;

    @SerializedName("max_tokens")
    private int maxTokens = 5000;


    public float getTemperature() {
        return this.temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public List<ChatGptMessages> getMessages() {
        return this.messages;
    }

    public void setMessages(List<ChatGptMessages> messages) {
        this.messages = messages;
    }

    public float getTopP() {
        return this.topP;
    }

    public void setTopP(float topP) {
        this.topP = topP;
    }

    public int getMaxTokens() {
        return this.maxTokens;
    }

    public void setMaxTokens(int maxTokens) {
        this.maxTokens = maxTokens;
    }
}
