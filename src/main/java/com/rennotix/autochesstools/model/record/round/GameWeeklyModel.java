/*
 * Holds one row of the local round cache: the server, pvpId and gameId that a player's round data
 * belongs to, a time value, a url, and that round data as a JSON string. GameWeeklyModel_Table
 * reads and writes every field through the accessors here.
 */
package com.rennotix.autochesstools.model.record.round;

/**
 * One player's round data of a match, cached by pvpId.
 */
public class GameWeeklyModel {

    /**
     * Stays 0 until the row is inserted. The table adapter then writes in the id SQLite assigned,
     * and it treats 0 as not yet saved.
     */
    private long id;

    private String server;

    private String pvpId;

    private String gameId;

    private long time;

    private String url;

    /**
     * UserRoundModel as JSON
     */
    private String roundContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPvpId() {
        return pvpId;
    }

    public void setPvpId(String pvpId) {
        this.pvpId = pvpId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoundContent() {
        return roundContent;
    }

    public void setRoundContent(String roundContent) {
        this.roundContent = roundContent;
    }
}
