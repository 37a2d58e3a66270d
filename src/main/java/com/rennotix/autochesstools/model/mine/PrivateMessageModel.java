/*
 * Holds one private chat entry for the conversation list and the chat screen: message text, time,
 * read flag and delivery status, together with the other user's id, nickname, avatar, avatar frame
 * and level, and an unread count. The class and its UserAvatarFrameModel field are both
 * Serializable, so a whole entry can be written with Java serialization.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 私聊消息（列表与聊天界面展示用）
 */
public class PrivateMessageModel implements Serializable {

    private int id;//消息id
    private String mid;//对方私聊 clientId
    private long time;//时间戳
    private String content;//内容
    private boolean hasRead;//是否已读
    /**
     * A status code not listed above is stored as given; nothing here checks the range.
     */
    private int status;//1：发送中，2：成功，3：失败，4：屏蔽输入，5：已拉黑
    private String userId;//用户id
    private String username;//昵称
    private String avatar;//头像
    /**
     * Null unless set; no frame object is created here.
     */
    private UserAvatarFrameModel frame;//头像框
    private int level;//用户等级
    /**
     * Independent of hasRead; nothing here keeps the count and the read flag in step.
     */
    private int number;//未读数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserAvatarFrameModel getFrame() {
        return frame;
    }

    public void setFrame(UserAvatarFrameModel frame) {
        this.frame = frame;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
