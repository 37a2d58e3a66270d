/*
 * Carries one user's profile as a mutable, Serializable bean: ids, display fields, counters,
 * privacy and follow flags, plus a nested frame, a role list, the shown game account and the
 * notification switches. Most flags and counts are strings holding codes such as "1", while level
 * and logOff are ints, so each field must be compared using its own type. The nested
 * NotificationConfigResponse also implements Serializable, so Java serialization can write that
 * field with the rest. Every setter stores the given reference directly, with no copying.
 */
package com.rennotix.autochesstools.model;

import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.MessageSetItemModel;
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class LYUserInfoModel implements Serializable {

    /**
     * The user id, chat client id and channel uid are three separate strings. None is derived from
     * another here, so one cannot stand in for another.
     */
    private String userId;//用户id
    private String mid;//私聊 clientId
    private String uid;//渠道账号 uid
    private String channel;//注册渠道，ly：官方账号
    private String nickName;//昵称
    private String avatar;//头像
    /**
     * Stored as text, so checks must compare code strings with equals. Under the noted scheme, a
     * null or unexpected value falls into the catch-all case.
     */
    private String sex;//性别 1：男，2：保密，其它：女
    private String email;//邮箱
    private String nationalLogoId;//国家id
    private String nationalLogoUrl;//国旗
    /**
     * level is an int and grade is free text, so their defaults differ: an unset level reads 0 and
     * an unset grade reads null.
     */
    private int level;//用户等级
    private String grade;//棋力
    /**
     * The counts are strings, so arithmetic on them needs a parse first. A null or non-numeric
     * value must be handled before parsing.
     */
    private String fansCount;//粉丝数
    private String followCount;//关注数
    private String followHe;//是否关注 1：是
    /**
     * Unlike the string flags around it, logOff is an int. A missing value therefore defaults to
     * 0, which reads as not cancelled.
     */
    private int logOff;//是否已注销 1：是
    /**
     * Both hide flags are "1"/"0" strings. A null value matches neither, so a test for "1" treats
     * null as not hidden.
     */
    private String hideCombat;//隐藏战绩 1：是，0：否
    private String hideDynamic;//隐藏动态 1：是，0：否
    private UserAvatarFrameModel frame;//头像框
    /**
     * May be null when never set. The same list reference is stored and returned, so changes made
     * through either side are shared.
     */
    private List<UserRoleModel> actors;//用户拥有的角色
    private BindUserModel showCombat;//展示战绩的游戏账号
    /**
     * Reaching the switch list takes two steps, getNotificationConfigResponse().getEnableList(),
     * and either step may return null.
     */
    private NotificationConfigResponse notificationConfigResponse;//消息开关

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNationalLogoId() {
        return nationalLogoId;
    }

    public void setNationalLogoId(String nationalLogoId) {
        this.nationalLogoId = nationalLogoId;
    }

    public String getNationalLogoUrl() {
        return nationalLogoUrl;
    }

    public void setNationalLogoUrl(String nationalLogoUrl) {
        this.nationalLogoUrl = nationalLogoUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowHe() {
        return followHe;
    }

    public void setFollowHe(String followHe) {
        this.followHe = followHe;
    }

    public int getLogOff() {
        return logOff;
    }

    public void setLogOff(int logOff) {
        this.logOff = logOff;
    }

    public String getHideCombat() {
        return hideCombat;
    }

    public void setHideCombat(String hideCombat) {
        this.hideCombat = hideCombat;
    }

    public String getHideDynamic() {
        return hideDynamic;
    }

    public void setHideDynamic(String hideDynamic) {
        this.hideDynamic = hideDynamic;
    }

    public UserAvatarFrameModel getFrame() {
        return frame;
    }

    public void setFrame(UserAvatarFrameModel frame) {
        this.frame = frame;
    }

    public List<UserRoleModel> getActors() {
        return actors;
    }

    public void setActors(List<UserRoleModel> actors) {
        this.actors = actors;
    }

    public BindUserModel getShowCombat() {
        return showCombat;
    }

    public void setShowCombat(BindUserModel showCombat) {
        this.showCombat = showCombat;
    }

    public NotificationConfigResponse getNotificationConfigResponse() {
        return notificationConfigResponse;
    }

    public void setNotificationConfigResponse(NotificationConfigResponse notificationConfigResponse) {
        this.notificationConfigResponse = notificationConfigResponse;
    }

    /**
     * 消息开关列表
     */
    public static class NotificationConfigResponse implements Serializable {
        private List<MessageSetItemModel> enableList;

        public List<MessageSetItemModel> getEnableList() {
            return enableList;
        }

        public void setEnableList(List<MessageSetItemModel> enableList) {
            this.enableList = enableList;
        }
    }
}
