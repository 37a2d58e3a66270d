/*
 * Holds the nickname and avatar of a game account shown for confirmation before binding, as
 * mutable Serializable strings.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 绑定确认信息（绑定前展示给用户确认的游戏账号）
 */
public class BindInfoModel implements Serializable {

    private String nickName;//游戏昵称
    private String avatar;//游戏头像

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
