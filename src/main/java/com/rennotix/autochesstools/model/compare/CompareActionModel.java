/*
 * Carries one room event in four strings. Only the four-argument constructor exists, so every
 * instance starts with all fields given, though the setters may change them later. Nothing in the
 * object records whether the event was a success or a failure, so a reader must learn that
 * elsewhere before reading userId or userName.
 */
package com.rennotix.autochesstools.model.compare;

/**
 * 房间事件：成功时为用户id、昵称、事件与数据，失败时为错误码、提示、事件与数据
 */
public class CompareActionModel {

    private String userId;//用户id（失败时为错误码）
    private String userName;//昵称（失败时为提示）
    private String action;//事件
    private String data;//数据

    /**
     * Stores the arguments as given, null included, in the order userId, userName, action, data.
     */
    public CompareActionModel(String userId, String userName, String action, String data) {
        this.userId = userId;
        this.userName = userName;
        this.action = action;
        this.data = data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
