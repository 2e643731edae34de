/*
 * Holds three music lists for one response: two flat lists of MusicData and one list grouped by
 * category through MusicListDataAndCate. Fields start null and are filled only through the
 * setters. toString prints all three lists, which calls each element's own toString in turn.
 */
package com.selviro.ai.data.response;

import java.util.List;

public class MusicListData {

    private List<MusicData> topList;  // top 列表
    private List<MusicData> recommendList;  // recommend 列表
    /**
     * Each entry pairs a category name with its own MusicData list, so this list is nested one
     * level deeper than the other two.
     */
    private List<MusicListDataAndCate> bottomList;  // bottom 列表


    public List<MusicData> getTopList() {
        return topList;
    }

    public void setTopList(List<MusicData> topList) {
        this.topList = topList;
    }

    public List<MusicData> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<MusicData> recommendList) {
        this.recommendList = recommendList;
    }

    public List<MusicListDataAndCate> getBottomList() {
        return bottomList;
    }

    public void setBottomList(List<MusicListDataAndCate> bottomList) {
        this.bottomList = bottomList;
    }


    @Override
    public String toString() {
        return "MusicListData{" +
                "topList=" + topList +
                ", recommendList=" + recommendList +
                ", bottomList=" + bottomList +
                '}';
    }
}
