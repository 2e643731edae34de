/*
 * Plain holder for one music entry: id, name, image, file path, language, category id and singer,
 * each readable and writable as text.
 */
package com.selviro.ai.data.response;

/**
 * 音乐(白噪音)条目
 */
public class MusicData {

    /**
     * Every field, the ids included, is a String, so compare values with equals and never as
     * numbers; an unset field is null.
     */
    private String id;
    private String name;
    private String image;
    /**
     * Holds whatever path or address was supplied; nothing here checks it.
     */
    private String filePath;
    private String lang;
    private String cateId;
    private String singer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

}
