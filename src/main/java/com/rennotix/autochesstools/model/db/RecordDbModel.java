/*
 * Holds cached record JSON for one game account, told apart by game id and server, game type and
 * two int selectors, type and recordType. It carries no app id or language field, unlike the other
 * cached rows. The class stores values only, so the reader must decode jsonContent.
 */
package com.rennotix.autochesstools.model.db;

/**
 * Cached record data of one game account, for offline display.
 */
public class RecordDbModel {

    private long id;

    private String gameId;

    private String server;

    private String gameType;

    /**
     * type and recordType are separate codes not defined here; both start at 0.
     */
    private int type;

    private int recordType;

    /**
     * Unparsed JSON; null or malformed text is not caught here.
     */
    private String jsonContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
