/*
 * Pairs one MusicData entry with a mutable play flag; both are set at construction and can be
 * replaced through setters.
 */
package com.quavidex.desheng.http.bean;

import com.selviro.ai.data.response.MusicData;

public class WhiteNoiseListItem {
    /**
     * Kept only on this item; setPlay changes this flag alone and leaves other items' flags
     * untouched.
     */
    private boolean isPlay;
    private MusicData musicData;

    public WhiteNoiseListItem(boolean isPlay, MusicData musicData) {
        this.isPlay = isPlay;
        this.musicData = musicData;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }
}
