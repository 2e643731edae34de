/*
 * Upload reply built on CommonResponse; getData().getPath() gives the stored file's path.
 */
package com.selviro.ai.data.response;

/**
 * 上传文件返回:data.path 为文件地址
 */
public class UploadFileResponse extends CommonResponse<UploadFileResponse.UploadFileData> {

    public static class UploadFileData {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
