/*
 * Bundles one community question with a copy of the asker's profile data (avatar, frame, roles,
 * sex code, level, rating and flag) and its answer count. It is Serializable, so whole instances
 * can be written out by Java serialization, but that works only if the frame type, the role type
 * and the list held in actors are serializable too. Every field is plain mutable state, and every
 * setter stores its argument as given, null included.
 */
package com.rennotix.autochesstools.model.community;

import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;

import java.io.Serializable;
import java.util.List;

/**
 * 问答
 */
public class ProblemModel implements Serializable {

    private String id;//问题id
    private String userId;//用户id
    private String mid;//用户私聊 clientId
    private String userName;//用户名称
    private String avatar;//用户头像
    private UserAvatarFrameModel frame;//头像框
    private List<UserRoleModel> actors;//用户拥有的角色
    /**
     * Held as text, so the codes are the strings "1" and "2"; null or any other text falls to
     * female under the rule beside this field.
     */
    private String sex;//性别 1：男，2：保密，其它：女
    private int level;//用户等级
    private String grade;//棋力
    private String nationalLogoUrl;//国旗
    /**
     * A long with no unit fixed in this class; a new instance holds 0.
     */
    private long createTime;//创建时间
    private String title;//标题
    private String content;//内容
    /**
     * One string holding a JSON array, not a list, so callers must parse it before use; null means
     * nothing was set.
     */
    private String pic;//图片地址（JSON 数组）
    /**
     * A stored number only: setting it changes no list, and nothing here recomputes it from
     * answers.
     */
    private int directCommentNum;//回答数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public UserAvatarFrameModel getFrame() {
        return frame;
    }

    public void setFrame(UserAvatarFrameModel frame) {
        this.frame = frame;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<UserRoleModel> getActors() {
        return actors;
    }

    /**
     * Keeps the caller's list reference; null is accepted and later returned unchanged by
     * getActors.
     */
    public void setActors(List<UserRoleModel> actors) {
        this.actors = actors;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getNationalLogoUrl() {
        return nationalLogoUrl;
    }

    public void setNationalLogoUrl(String nationalLogoUrl) {
        this.nationalLogoUrl = nationalLogoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getDirectCommentNum() {
        return directCommentNum;
    }

    public void setDirectCommentNum(int directCommentNum) {
        this.directCommentNum = directCommentNum;
    }
}
