/*
 * Retrofit service for chat completions. Every request gets "Bearer " plus API_KEY as its
 * Authorization header, and each create() call builds a new OkHttp client and service.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.request.ChatCompletionsRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * OpenAI 对话接口。地址:系统属性 selviro.ai.chatgpt.url
 */
public interface ChatGptApi {

    String BASE_URL = "https://chatgpt.service.example/";
    String API_KEY = "YOUR_OPENAI_API_KEY";

    static ChatGptApi create() {
        return ApiClient.create(ChatGptApi.class, "selviro.ai.chatgpt.url", BASE_URL,
                chain -> chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer " + API_KEY).build()));
    }

    @POST("v1/chat/completions")
    Call<ChatGptCompletionsResponse> chatCompletions(@Body ChatCompletionsRequestBody body);
}
