/*
 * Mutable role and content pair. ChatCompletionsRequestBody.setMessages takes a list of these.
 */
package com.selviro.ai.data;

/**
 * ChatGPT 消息,role 为 system / user / assistant
 */
public class ChatGptMessages {

    private String role;
    private String content;

    public ChatGptMessages() {
    }

    public ChatGptMessages(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
