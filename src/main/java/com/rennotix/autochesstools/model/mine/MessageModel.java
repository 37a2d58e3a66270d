/*
 * Holds one message-centre notification: receiver, sender, title, text, creation time and read
 * state, plus several free-text codes that classify it. MessageModel_Table stores every field
 * except continueThumbsNunber in SQLite and writes the generated row id back into id after an
 * insert. Instances come either from the setters or from that adapter loading a cursor row.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * A notification (notice, like, comment or reply) shown in the message centre.
 */
public class MessageModel {

    /**
     * Row key. It stays 0 until an insert through MessageModel_Table sets it, and that adapter's
     * exists check answers false for 0 or less without touching the database.
     */
    private long id;

    /**
     * Receiving user
     */
    private String userId;

    private String gameType;

    /**
     * 1 for an official message
     */
    private int official;

    /**
     * action, type, resourceCode and parentType are plain strings; no allowed values are checked
     * here.
     */
    private String action;

    private String type;

    private String resourceCode;

    private String parentType;

    private String fromUser;

    private String username;

    private String title;

    private String message;

    private long createTime;

    /**
     * Kept in an INTEGER column as 1 for true and 0 for false.
     */
    private boolean hasRead;

    /**
     * Likes folded into this one for display; not stored.
     */
    private int continueThumbsNunber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getOfficial() {
        return official;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getContinueThumbsNunber() {
        return continueThumbsNunber;
    }

    public void setContinueThumbsNunber(int continueThumbsNunber) {
        this.continueThumbsNunber = continueThumbsNunber;
    }
}
