/*
 * Row model for one translated utterance: the source text and its language, the translation and
 * its language, the speaker as a Role, a time value and a playback flag. The seven-argument
 * constructor sets every field except playing, which starts false.
 */
package com.selviro.ai.data;

import com.selviro.ai.constant.Role;

/**
 * 翻译对话列表项
 */
public class ChatListItem {

    private String id;
    private String src;
    private String srcLang;
    private String trans;
    /**
     * Has a getter but no setter, so only the full constructor can set it; after the no-arg
     * constructor it stays null.
     */
    private String transLang;
    /**
     * Holds Role.A or Role.B, or null when the item is built with the no-arg constructor and
     * setRole is never called.
     */
    private Role role;
    private long time;
    private boolean playing;

    public ChatListItem() {
    }

    public ChatListItem(String id, String src, String srcLang, String trans, String transLang, Role role, long time) {
        this.id = id;
        this.src = src;
        this.srcLang = srcLang;
        this.trans = trans;
        this.transLang = transLang;
        this.role = role;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getTransLang() {
        return transLang;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

}
