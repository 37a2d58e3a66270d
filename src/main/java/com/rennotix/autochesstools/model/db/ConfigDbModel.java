/*
 * Holds one cached JSON payload, scoped by app id, language and game, with the int type field
 * choosing which kind of payload it is. userId sits beside these, but nothing in the class links a
 * type value to whether userId is set.
 */
package com.rennotix.autochesstools.model.db;

/**
 * Cached app config, game config or user info JSON, told apart by type.
 */
public class ConfigDbModel {

    private long id;

    private String appId;

    private String language;

    private String game;

    /**
     * An int code; the mapping to kinds of payload is not fixed in this class, and a new instance
     * holds 0.
     */
    private int type;

    /**
     * Stored unparsed, so the reader must decode it according to type.
     */
    private String jsonContent;

    private String userId;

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

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
