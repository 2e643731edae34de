/*
 * Retrofit service with two fixed deployment paths, one for chat completions and one for image
 * generation. Each call takes the api-version query value from the caller, and create() adds an
 * api-key header holding API_KEY to every request.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.ImageGenerationAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.data.response.GptDrawResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Azure OpenAI 对话与画图接口。地址:系统属性 selviro.ai.azure.url
 */
public interface ChatGptAzureApi {

    String BASE_URL = "https://azure-openai.service.example/";
    String API_KEY = "YOUR_AZURE_OPENAI_KEY";

    static ChatGptAzureApi create() {
        return ApiClient.create(ChatGptAzureApi.class, "selviro.ai.azure.url", BASE_URL,
                chain -> chain.proceed(chain.request().newBuilder().addHeader("api-key", API_KEY).build()));
    }

    /**
     * The deployment name is fixed in the path; only apiVersion and the body vary per call.
     */
    @POST("openai/deployments/gpt-4o-mini/chat/completions")
    Call<ChatGptCompletionsResponse> chatCompletions(@Query("api-version") String apiVersion, @Body ChatCompletionsAzureRequestBody body);

    @POST("openai/deployments/dall-e-3/images/generations")
    Call<GptDrawResponse> imageGeneration(@Query("api-version") String apiVersion, @Body ImageGenerationAzureRequestBody body);
}
