/*
 * Holds one named category with its MusicData entries and serves as an element of MusicListData's
 * bottom list. toString quotes the name and prints the list through each element's own toString.
 */
package com.selviro.ai.data.response;

import java.util.List;

public class MusicListDataAndCate {

    private String cateName;
    private List<MusicData> musicList;  // list 列表


    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<MusicData> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicData> musicList) {
        this.musicList = musicList;
    }


    @Override
    public String toString() {
        return "MusicListDataAndCate{" +
                "cateName='" + cateName + '\'' +
                ", musicList=" + musicList +
                '}';
    }
}
