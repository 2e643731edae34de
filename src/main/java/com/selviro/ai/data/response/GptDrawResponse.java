/*
 * Holds an image-drawing reply as a list of entries, each read through getUrl() for one image.
 */
package com.selviro.ai.data.response;

import java.util.List;

/**
 * 画图返回:data 中每项为一张图片的地址
 */
public class GptDrawResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
