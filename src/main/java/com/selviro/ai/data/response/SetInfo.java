/*
 * Carries a single setting, a demo video URL string, through a plain getter and setter.
 */
package com.selviro.ai.data.response;

public class SetInfo {
    private String demoVideoUrl;

    public String getDemoVideoUrl() {
        return demoVideoUrl;
    }

    public void setDemoVideoUrl(String demoVideoUrl) {
        this.demoVideoUrl = demoVideoUrl;
    }
}
