/*
 * Holds one game's config as raw JSON text, scoped by app id, language and game type, together
 * with the version it belongs to. version is a String, so any ordering of versions has to be done
 * by callers. The class stores values only and does no parsing.
 */
package com.rennotix.autochesstools.model.db;

/**
 * A game's config JSON by version.
 */
public class GameConfigDbModel {

    private long id;

    private String appId;

    private String language;

    private String gameType;

    private String version;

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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
