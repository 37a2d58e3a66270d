/*
 * Describes one user in a community ranking: id, nickname, avatar, frame, role list and a score.
 * The score is a string, so numeric ordering needs a parse first. Sorting it as text would put
 * "10" before "9".
 */
package com.rennotix.autochesstools.model.community;

import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;

import java.util.List;

/**
 * 社区排行榜用户
 */
public class CommuityRankModel {

    private String userId;//用户id
    private String nickName;//昵称
    private String avatar;//头像
    private UserAvatarFrameModel frame;//头像框
    /**
     * The list reference is kept as given, so edits made through the caller's list also show up
     * here.
     */
    private List<UserRoleModel> actors;//用户拥有的角色
    private String score;//排行分数

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
