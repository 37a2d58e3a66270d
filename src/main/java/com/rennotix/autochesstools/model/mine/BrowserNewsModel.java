/*
 * Holds one browsed article or video for the history list, mixing stored-row fields (id, appid,
 * language, userId) with display fields (title, author, pic, num). isload tracks whether the
 * server already has the entry; a new instance holds 0, so it counts as still to be sent until set
 * to 1. type and num are strings, so their values stay exactly as written.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * One browsed article or video in a user's history; also parsed from the server's history list.
 */
public class BrowserNewsModel {

    private long id;

    private String appid;

    private String language;

    /**
     * Identifies the browsed item; two entries with the same code are not merged by this class.
     */
    private String resourceCode;

    private String title;

    private String author;

    private String type;

    private String num;

    /**
     * A long time stamp with no unit fixed here; a new instance holds 0.
     */
    private long browseTime;

    /**
     * Scopes an entry to a user; null when never set.
     */
    private String userId;

    /**
     * 1 once the server has this entry, 0 while it still has to be sent
     */
    private int isload;

    private String pic;

    private String gameSerialNo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public long getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(long browseTime) {
        this.browseTime = browseTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsload() {
        return isload;
    }

    public void setIsload(int isload) {
        this.isload = isload;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGameSerialNo() {
        return gameSerialNo;
    }

    public void setGameSerialNo(String gameSerialNo) {
        this.gameSerialNo = gameSerialNo;
    }
}
