/*
 * Holds one recommended line-up: author identity and rank data, title and description, the pieces
 * by id and by placement, and the reader's own favourite and like state with counters. Placement
 * comes in two PostLineUpChessModel lists, the final board and the transition pieces, while
 * chessIds lists ids alone. Serializable lets an instance go through Java serialization.
 */
package com.rennotix.autochesstools.model.tools;

import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐阵容
 */
public class RecomentLineUpModel implements Serializable {

    private String id;//阵容id
    private String userId;//作者id
    private String userName;//作者昵称
    private String avatar;//作者头像
    /**
     * frame and actors use types from the mine package, and this class only stores them.
     */
    private UserAvatarFrameModel frame;//头像框
    private List<UserRoleModel> actors;//作者角色
    /**
     * level is an int while grade is text. They are separate fields, and nothing here derives one
     * from the other.
     */
    private int level;//作者等级
    private String grade;//作者棋力
    private String title;//标题
    private String content;//描述
    /**
     * A long that reads 0 until set. Nothing here converts or formats it.
     */
    private long createTime;//创建时间
    /**
     * chessIds carries ids only, while chessInfos and mediumChessInfos carry full placements.
     * Nothing here keeps the id list in step with them.
     */
    private List<String> chessIds;//棋子id
    private List<PostLineUpChessModel> chessInfos;//棋盘上的棋子
    private List<PostLineUpChessModel> mediumChessInfos;//过渡棋子
    /**
     * isPosition, isFavorite and thumb are int flags, not booleans, and read 0 until set.
     */
    private int isPosition;//1：有站位
    private int isFavorite;//1：已收藏
    private int thumb;//1：已点赞
    /**
     * thumbNum and commentNum are plain counts. Setting thumb does not change thumbNum here, so a
     * caller that updates one must update the other.
     */
    private int thumbNum;//点赞数
    private int commentNum;//评论数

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

    public List<UserRoleModel> getActors() {
        return actors;
    }

    public void setActors(List<UserRoleModel> actors) {
        this.actors = actors;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getChessIds() {
        return chessIds;
    }

    public void setChessIds(List<String> chessIds) {
        this.chessIds = chessIds;
    }

    public List<PostLineUpChessModel> getChessInfos() {
        return chessInfos;
    }

    public void setChessInfos(List<PostLineUpChessModel> chessInfos) {
        this.chessInfos = chessInfos;
    }

    public List<PostLineUpChessModel> getMediumChessInfos() {
        return mediumChessInfos;
    }

    public void setMediumChessInfos(List<PostLineUpChessModel> mediumChessInfos) {
        this.mediumChessInfos = mediumChessInfos;
    }

    public int getIsPosition() {
        return isPosition;
    }

    public void setIsPosition(int isPosition) {
        this.isPosition = isPosition;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
