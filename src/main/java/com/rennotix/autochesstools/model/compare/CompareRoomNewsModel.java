/*
 * Holds one line of room chat or system text, with its sender's name, its time and a flag for
 * whether that time is shown.
 */
package com.rennotix.autochesstools.model.compare;

/**
 * 房间消息
 */
public class CompareRoomNewsModel {

    /**
     * Held as text, so the codes are the strings "1" and "2".
     */
    private String type;//1：聊天，2：系统
    private String username;//昵称
    private String content;//内容
    private long time;//时间
    /**
     * Kept per message rather than worked out from time, so whoever builds the message list must
     * set it; it starts false.
     */
    private boolean showTime;//是否显示时间

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
