/*
 * Holds one chat message as kept on the device: the IM message id, the ids of this user, the
 * sender and the other user, topic, text, time, read flag and four integer type codes.
 * UserMessageModel_Table stores it under dbId, which SQLite assigns on insert and the adapter
 * writes back here, while the IM id is an ordinary column.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * One private chat message, sent or received, as stored on this device.
 */
public class UserMessageModel {

    /**
     * Row key. The IM message id below is not unique (it is the MQTT packet id), so rows get their own key.
     */
    private long dbId;

    /**
     * Stored in a plain INTEGER column with no uniqueness, so several rows may carry the same
     * value.
     */
    private int id;

    private String appId;

    private String myId;

    private String sendId;

    /**
     * The other user of the conversation
     */
    private String clientId;

    private String topic;

    private String content;

    private long timeStamp;

    /**
     * Stored as 1 for true and 0 for false.
     */
    private boolean hasRead;

    /**
     * actionType, channelType, mediumType and contentType are plain ints whose meanings are not
     * set here; each defaults to 0.
     */
    private int actionType;

    private int channelType;

    private int mediumType;

    private int contentType;

    /**
     * Returns 0 until UserMessageModel_Table has inserted the row, and until then that adapter's
     * exists check answers false without a query.
     */
    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getMediumType() {
        return mediumType;
    }

    public void setMediumType(int mediumType) {
        this.mediumType = mediumType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
