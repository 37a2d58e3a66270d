/*
 * Holds the game id and server that identify a player whose rank is looked up. Both are plain text
 * and stay null until set.
 */
package com.rennotix.autochesstools.model.tools;

/**
 * 查询段位排名的玩家
 */
public class LevelRankModel {

    private String gameId;//游戏id
    private String server;//服务器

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
}
