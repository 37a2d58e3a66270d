/*
 * Holds one news or community post: author profile data, counters, tag lists, media links and
 * comments, all reached through plain getters and setters. getUserName is the only getter with
 * logic; it prefers userName and falls back to author. equals, hashCode and toString all use the
 * same 21 content, counter and playback fields. They ignore the profile, favorite, block, vote and
 * link fields, so two copies that differ only in those count as equal. The class is Serializable,
 * so Java serialization of an instance also writes every model and list it references.
 */
package com.rennotix.autochesstools.model.news;

import android.text.TextUtils;

import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewsModel implements Serializable {

    public String getFollowHe() {
        return followHe;
    }

    public void setFollowHe(String followHe) {
        this.followHe = followHe;
    }

    /**
     * 用户id
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Both checks use TextUtils.isEmpty, which treats null and "" alike. With userName null and
     * author "x" the result is "x"; if both are empty it is "". Callers never get null here,
     * though getAuthor can still return null.
     */
    public String getUserName() {
        if(!TextUtils.isEmpty(userName)){
            return userName;
        }
        if(!TextUtils.isEmpty(author)){
            return  author;
        }
        return "";
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 用户名称
     */
    private String userName;
    private String followHe;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * frame, actors and commentResponseList are written out with the model during Java
     * serialization, so their classes must be Serializable too, or writing the model fails.
     */
    private UserAvatarFrameModel frame;
    /**
     * 用户拥有的角色
     */
    private List<UserRoleModel> actors;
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
     * List getters here and below return the stored list itself, not a copy, so a caller's changes
     * show up in this model. Any list is null until its setter is called.
     */
    public List<UserRoleModel> getActors() {
        return actors;
    }

    public void setActors(List<UserRoleModel> actors) {
        this.actors = actors;
    }
    /**
     * 羁绊ids
     */
    private List<String> secondTipIds;

    public List<String> getSecondTipIds() {
        return secondTipIds;
    }

    public void setSecondTipIds(List<String> secondTipIds) {
        this.secondTipIds = secondTipIds;
    }

    //是否投票
    private int showVote;
    private int show;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    private String activityUrl;

    //1  收藏 0表示 未收藏
    private int favorite;

    /**
     * favorite is not part of equals or hashCode, so changing it never changes whether two models
     * compare equal.
     */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    private List<String> tipColors; //tip 颜色
    public List<String> getTipColors() {
        return tipColors;
    }

    public void setTipColors(List<String> tipColors) {
        this.tipColors = tipColors;
    }

    private String id;
    private String resourceCode;//游戏编码
    private String title;//标题
    private String author;// 作者
    private String type;//1：视频 2：图文
    private String content;//内容
    private String videoUrl;//视频地址
    private String videoDuration;//视频时长
    private int top; // 置顶
    private int rcommentNum; // 评论数
    private int rthumbNum; //点赞数
    private int pageView; //浏览数
    /**
     * createTime and publishTime are ints, so the values they hold must fit in 32 bits.
     */
    private int createTime; //创建时间
    private int publishTime; //发布时间
    private int allowComment; //允许评论(评论状态：0不允许评论，1允许评论)
    private int delete; // 删除状态(删除状态：0:未删除，1:已删除)
    private int isThumb; // 是否点赞

    private List<String> tips; //tip标签
    private List<String> secondTips; //羁绊标签
    private List<CommentModel> commentResponseList; // 评论列表
    private String img;
    private List<String> imgList;
    private String style;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * isPlayed is part of equals and hashCode, so setPlayed changes the hash. Don't toggle it on a
     * model while it sits in a HashSet or serves as a HashMap key, or the entry can no longer be
     * found.
     */
    private boolean isPlayed = false; //视频是否已经播放过



    /**
     * blackStatus starts at 0, so a model built without this value reads as not blocked. Like
     * favorite, it is left out of equality.
     */
    private int blackStatus = 0; //是否拉黑 0：否  1：是

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRcommentNum() {
        return rcommentNum;
    }

    public void setRcommentNum(int rcommentNum) {
        this.rcommentNum = rcommentNum;
    }

    public int getRthumbNum() {
        return rthumbNum;
    }

    public void setRthumbNum(int rthumbNum) {
        this.rthumbNum = rthumbNum;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    public int getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(int allowComment) {
        this.allowComment = allowComment;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public List<String> getSecondTips() {
        return secondTips;
    }

    public void setSecondTips(List<String> secondTips) {
        this.secondTips = secondTips;
    }

    public List<CommentModel> getCommentResponseList() {
        return commentResponseList;
    }

    public void setCommentResponseList(List<CommentModel> commentResponseList) {
        this.commentResponseList = commentResponseList;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getShowVote() {
        return showVote;
    }

    public void setShowVote(int showVote) {
        this.showVote = showVote;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    private String contentUrl; //内容地址

    private String gameSerialNo;//游戏版本编码
    public String getGameSerialNo() {
        return gameSerialNo;
    }

    public void setGameSerialNo(String gameSerialNo) {
        this.gameSerialNo = gameSerialNo;
    }

    /**
     * Prints the same 21 fields that equals compares, full content included, so the output for a
     * long post can be large.
     */
    @Override
    public String toString() {
        return "NewsModel{" +
                "id='" + id + '\'' +
                ", resourceCode='" + resourceCode + '\'' +
                ", img='" + imgList + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", top=" + top +
                ", rcommentNum=" + rcommentNum +
                ", rthumbNum=" + rthumbNum +
                ", pageView=" + pageView +
                ", createTime=" + createTime +
                ", publishTime=" + publishTime +
                ", allowComment=" + allowComment +
                ", delete=" + delete +
                ", isThumb=" + isThumb +
                ", tips=" + tips +
                ", secondTips=" + secondTips +
                ", commentResponseList=" + commentResponseList +
                ", isPlayed=" + isPlayed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain NewsModel, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        NewsModel newsModel = (NewsModel) o;
        // Objects.equals handles null on either side of the reference fields; top is boxed here
        // but still compares by value, just like the == checks.
        return rcommentNum == newsModel.rcommentNum && rthumbNum == newsModel.rthumbNum && pageView == newsModel.pageView && createTime == newsModel.createTime && publishTime == newsModel.publishTime && allowComment == newsModel.allowComment && delete == newsModel.delete && isThumb == newsModel.isThumb && isPlayed == newsModel.isPlayed && Objects.equals(id, newsModel.id) && Objects.equals(resourceCode, newsModel.resourceCode) && Objects.equals(imgList, newsModel.imgList) && Objects.equals(title, newsModel.title) && Objects.equals(author, newsModel.author) && Objects.equals(type, newsModel.type) && Objects.equals(content, newsModel.content) && Objects.equals(videoUrl, newsModel.videoUrl) && Objects.equals(top, newsModel.top) && Objects.equals(tips, newsModel.tips) && Objects.equals(secondTips, newsModel.secondTips) && Objects.equals(commentResponseList, newsModel.commentResponseList);
    }

    @Override
    public int hashCode() {
        // This must hash exactly the fields that equals compares. If a field is added to one and
        // not the other, HashMap and HashSet lookups stop finding equal models.
        return Objects.hash(id, resourceCode, imgList, title, author, type, content, videoUrl, top, rcommentNum, rthumbNum, pageView, createTime, publishTime, allowComment, delete, isThumb, tips, secondTips, commentResponseList, isPlayed);
    }
}
