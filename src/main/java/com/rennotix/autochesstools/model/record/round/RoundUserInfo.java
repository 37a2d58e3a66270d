/*
 * Holds one player's line in a per-round chart: player id, display name and avatar, a line colour,
 * one value per round, and whether the line is selected. It is Serializable, so an instance can go
 * through Java serialization.
 */
package com.rennotix.autochesstools.model.record.round;

import java.io.Serializable;
import java.util.List;

/**
 * 图表中的一位玩家
 */
public class RoundUserInfo implements Serializable {

    private String userId;//玩家id
    private String userName;//昵称
    private String userAvatar;//头像
    private int userColor;//线的颜色
    /**
     * Holds boxed Float values. The list stays null until set and is returned as the same object.
     */
    private List<Float> roundData;//每回合的值
    /**
     * Reads false until set. isSelect follows the JavaBean naming for a boolean.
     */
    private boolean select;//是否选中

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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserColor() {
        return userColor;
    }

    public void setUserColor(int userColor) {
        this.userColor = userColor;
    }

    public List<Float> getRoundData() {
        return roundData;
    }

    public void setRoundData(List<Float> roundData) {
        this.roundData = roundData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
