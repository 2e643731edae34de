/*
 * Generic envelope for the summary service: a numeric code, a description and a payload whose type
 * the caller picks through T.
 */
package com.selviro.ai.data.response;

/**
 * 文本摘要接口返回:code 0 为成功
 */
public class IflySummaryResponse<T> {

    private int code;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * desc has no getter, so outside this class it appears only in this string.
     */
    @Override
    public String toString() {
        return "IflySummaryResponse{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
