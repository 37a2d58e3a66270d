/*
 * A row-shaped record that keeps a cached news page as raw JSON text, told apart by app id,
 * language, type, tip id and game type. The class does no parsing or lookup itself, so whoever
 * reads the row must decode jsonContent. Each setter stores its value as given, and a new instance
 * holds 0 in id and type.
 */
package com.rennotix.autochesstools.model.db;

/**
 * Cached news list page (the last one fetched) for one tip, kept for offline use.
 */
public class BannerDbModel {

    private long id;

    private String appId;

    private String language;

    /**
     * An int code whose values are not defined in this class.
     */
    private int type;

    /**
     * Tip id
     */
    private String modelId;

    /**
     * Kept as text like appId and language, so a lookup has to use the same exact string.
     */
    private String gameType;

    /**
     * Raw JSON for the whole page, stored unparsed; null or malformed text is not caught here.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
