/*
 * Mutable bean for one user suggested to follow, holding the id, name, avatar and whether the
 * current user already follows them.
 */
package com.rennotix.autochesstools.model.news;

/**
 * 推荐关注的用户
 */
public class RecommentUserModel {

    private String userId;//用户id
    private String userName;//用户名称
    private String avatar;//用户头像
    /**
     * A primitive boolean, so it starts false and an unset value reads as not followed.
     */
    private boolean follow;//是否已关注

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
