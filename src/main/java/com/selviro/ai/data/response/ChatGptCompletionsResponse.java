/*
 * Holds a chat completions reply as a list of choices, each with one ChatGptMessages message, read
 * through getChoices() and then getMessage().
 */
package com.selviro.ai.data.response;

import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

/**
 * ChatGPT chat/completions 返回
 */
public class ChatGptCompletionsResponse {

    /**
     * It has no initializer or setter, so it is null unless filled field by field.
     */
    private List<Choices> choices;

    public List<Choices> getChoices() {
        return choices;
    }

    public static class Choices {
        private ChatGptMessages message;

        public ChatGptMessages getMessage() {
            return message;
        }
    }
}
