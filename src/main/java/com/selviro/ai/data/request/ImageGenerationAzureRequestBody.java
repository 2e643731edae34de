/*
 * Image request body. The constructor fixes n at 1 and size at 1024x1024, and only prompt can be
 * changed afterwards.
 */
package com.selviro.ai.data.request;

/**
 * Azure OpenAI 画图请求
 */
public class ImageGenerationAzureRequestBody {

    private String prompt;
    private int n;
    private String size;

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public ImageGenerationAzureRequestBody() {
        this.n = 1;
        this.size = "1024x1024";
    }

}
