/*
 * Serializable bean for a game account's profile and results, covering identity, server, nickname,
 * avatar, level, rating and ranks, plus a list of per-season records. Each season record holds a
 * MatchDataModel per mode, so the account, its seasons and their modes form a three-level tree.
 * All three classes implement Serializable, so the tree can go through Java serialization as long
 * as the list implementations can too.
 */
package com.rennotix.autochesstools.model.record;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏账号战绩信息
 */
public class MineGameInfoModel implements Serializable {

    private String gameId;//游戏id
    /**
     * server and serverName are set separately; nothing here keeps them in step.
     */
    private String server;//服务器
    private String serverName;//服务器名称
    private String username;//游戏昵称
    private String avatar;//头像
    private String level;//等级
    private String mmr;//棋力
    /**
     * cup and maxCup are independent Strings; no rule here ties the current rank to the best one.
     */
    private String cup;//当前段位
    private String maxCup;//最高段位
    private List<SeasonRecordModel> rSea;//赛季战绩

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public String getMaxCup() {
        return maxCup;
    }

    public void setMaxCup(String maxCup) {
        this.maxCup = maxCup;
    }

    /**
     * Returns the stored list itself, which is null until setrSea is called.
     */
    public List<SeasonRecordModel> getrSea() {
        return rSea;
    }

    public void setrSea(List<SeasonRecordModel> rSea) {
        this.rSea = rSea;
    }
}
