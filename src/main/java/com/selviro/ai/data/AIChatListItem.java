/*
 * Mutable row model for a chat or image list. The three-argument constructor sets sid, role and
 * msg. type, filePath and playing start at 0, null and false and are set afterwards.
 */
package com.selviro.ai.data;

/**
 * AI 对话/画图列表项:role 0 为用户,type 0 文字、1 图片
 */
public class AIChatListItem {

    /**
     * Has a getter but no setter, so only the three-argument constructor can set it; the no-arg
     * constructor leaves it null.
     */
    private String sid;
    private int role;
    private String msg;
    private int type;
    private String filePath;
    /**
     * Playback flag, false on construction and changed only through setPlaying.
     */
    private boolean playing;

    public AIChatListItem() {
    }

    public AIChatListItem(String sid, int role, String msg) {
        this.sid = sid;
        this.role = role;
        this.msg = msg;
    }

    public String getSid() {
        return sid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

}
