/*
 * Retrofit service for a two-step text summary, built without a header interceptor, so requests
 * carry only their body or query. The calls are used in order, and the second takes the task id
 * from the first one's response.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.response.IflySummaryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文本摘要接口:提交返回任务 id,查询返回任务结果 JSON。地址:系统属性 selviro.ai.iflysol.url
 */
public interface IflySolApi {

    String BASE_URL = "https://summary.service.example/";

    static IflySolApi create() {
        return ApiClient.create(IflySolApi.class, "selviro.ai.iflysol.url", BASE_URL, null);
    }

    @POST("summary/task")
    Call<IflySummaryResponse<String>> textSummary(@Body IflyTextSummaryRequest request);

    /**
     * taskId goes in the query string, so a task id abc is requested as summary/result?taskId=abc.
     */
    @GET("summary/result")
    Call<IflySummaryResponse<String>> getTextSummaryResult(@Query("taskId") String taskId);
}
