/*
 * Shared reply envelope whose subclasses fix T, as LoginResponse and UploadFileResponse do, so
 * that getData() returns a typed payload.
 */
package com.selviro.ai.data.response;

/**
 * 接口通用返回:errorCode 0 为成功
 */
public class CommonResponse<T> {

    private int errorCode;
    private String message;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Only message is quoted; data prints through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "CommonResponse{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
