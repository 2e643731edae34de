/*
 * Request body with a language code lc and a list of ParagraphInfo paragraphs ws, both set only
 * through the constructor.
 */
package com.selviro.ai.data.request;

import java.util.List;

/**
 * 文本摘要请求:lc 为语言,ws 为原文段落
 */
public class IflyTextSummaryRequest {

    private String lc;
    private List<ParagraphInfo> ws;

    public IflyTextSummaryRequest() {
    }

    public IflyTextSummaryRequest(String lc, List<ParagraphInfo> ws) {
        this.lc = lc;
        this.ws = ws;
    }

}
