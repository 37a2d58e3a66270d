/*
 * Holds one blocked user's id, private-chat client id, nickname and avatar as plain mutable
 * strings; unlike several other user models here it is not Serializable.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 黑名单用户
 */
public class BlackUserModel {

    private String userId;//用户id
    private String mid;//私聊 clientId
    private String nickName;//昵称
    private String avatar;//头像

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
