/*
 * Holds a cached community payload as raw JSON text, told apart by app id, language, comment type,
 * type, classify and game type. The three int selectors carry codes not defined in this class and
 * all start at 0, so a row built without setting them matches any other row left unset. The class
 * only stores values; the reader must decode jsonContent.
 */
package com.rennotix.autochesstools.model.db;

/**
 * Cached community data (post list, plates) for offline use.
 */
public class CommunityDbModel {

    private long id;

    private String appId;

    private String language;

    /**
     * commentType, type and classify are separate codes with no meaning fixed here.
     */
    private int commentType;

    private int type;

    private int classify;

    private String gameType;

    /**
     * Unparsed JSON; null is stored as is, and malformed text is not caught here.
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

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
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
