/*
 * Role entry that pairs a numeric id with title and image resource ids. titleResId has no setter,
 * so the three-argument constructor fixes it; the no-arg constructor leaves all three at 0.
 */
package com.selviro.ai.data.response;

/**
 * AI 角色:id 为角色编号,标题与图片为本地资源 id
 */
public class AIRole {

    private int id;
    private int titleResId;
    private int imageResId;

    public AIRole() {
    }

    public AIRole(int id, int titleResId, int imageResId) {
        this.id = id;
        this.titleResId = titleResId;
        this.imageResId = imageResId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

}
