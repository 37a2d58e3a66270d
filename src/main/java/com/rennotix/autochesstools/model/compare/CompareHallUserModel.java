/*
 * Represents one member of a battle room with display data, three flags for ready, owner and
 * robot, and a join time. It is Serializable and CompareRoomModel keeps a list of these, so
 * members travel with a serialized room, which also needs the frame type to be serializable.
 */
package com.rennotix.autochesstools.model.compare;

import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;

import java.io.Serializable;

/**
 * 房间成员
 */
public class CompareHallUserModel implements Serializable {

    private String userId;//用户id
    private String nickName;//昵称
    private String grade;//棋力
    private String avatar;//头像
    private UserAvatarFrameModel frame;//头像框
    /**
     * The three flags are independent booleans that all start false; nothing here stops two
     * members from both being marked owner.
     */
    private boolean ready;//是否准备
    private boolean owner;//是否房主
    private boolean robot;//是否机器人
    /**
     * A long with no unit fixed in this class; a new instance holds 0.
     */
    private long joinTime;//加入时间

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isRobot() {
        return robot;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
