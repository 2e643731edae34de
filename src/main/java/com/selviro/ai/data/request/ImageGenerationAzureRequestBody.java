package com.selviro.ai.data.request;

/**
 * Azure OpenAI 画图请求
 */
public class ImageGenerationAzureRequestBody {

    private String prompt;
    private int n;
    private String size;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public ImageGenerationAzureRequestBody() {
        this.n = 1;
        this.size = "1024x1024";
    }

}
