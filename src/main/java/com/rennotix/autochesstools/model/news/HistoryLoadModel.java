/*
 * Mutable bean for one browsing record to upload, covering the user, the viewed item's code and
 * type, the view time and the game code, each with a plain getter and setter.
 */
package com.rennotix.autochesstools.model.news;

/**
 * 上传的浏览记录
 */
public class HistoryLoadModel {

    private String userId;//用户id
    private String resourceCode;//资讯编码
    private String type;//资讯类型
    /**
     * Held as a long, unlike the String fields around it, and 0 until set.
     */
    private long createTime;//浏览时间
    private String gameSerialNo;//游戏编码

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGameSerialNo() {
        return gameSerialNo;
    }

    public void setGameSerialNo(String gameSerialNo) {
        this.gameSerialNo = gameSerialNo;
    }
}
