/*
 * Retrofit interface for the two summary calls: one submits a text for async summarizing and one
 * fetches the result of that task. Both take the signed query map from IflyAiSolApi.getOptions and
 * a JSON body.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.request.IflyTextSummaryTaskRequest;
import com.selviro.ai.data.response.IflyAiSolResult;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IflyAiSolService {
    /**
     * Starts a summary task; the result type carries what the result query needs.
     */
    @POST("/ckm/v1/text_summary/async")
    Call<IflySummaryResponse<IflyAiSolResult>> textSummary(@QueryMap Map<String, String> queryMap, @Body IflyTextSummaryRequest iflyTextSummaryRequest);

    /**
     * Polls for the task's summary data.
     */
    @POST("/ckm/v1/result/query")
    Call<IflySummaryResponse<SummaryTaskData>> getTextSummaryResult(@QueryMap Map<String, String> queryMap, @Body IflyTextSummaryTaskRequest iflyTextSummaryTaskRequest);

}
