/*
 * Describes one game account bound to the user, with server id and name, openid and display data,
 * plus a flag marking the account whose records are shown. It is Serializable and every setter
 * stores its argument as given.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 绑定的游戏账号
 */
public class BindUserModel implements Serializable {

    private String gameId;//游戏id
    private String server;//服务器
    private String serverName;//服务器名称
    private String openid;//绑定的openid
    private String nickName;//游戏昵称
    private String avatar;//游戏头像
    /**
     * Starts false; nothing in this class keeps only one account marked, so callers must clear the
     * flag on the others.
     */
    private boolean isDefault;//是否为展示战绩的账号，本地计算

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    /**
     * Named isDefault rather than isIsDefault, so bean-style tools see this property as "default".
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
