/*
 * One model serves posts, comments and replies alike. It carries the author's profile, content in
 * several media forms, counters, the viewer's own like and dislike state, vote data and an
 * optional forwarded item. Replies nest through replyList, which holds further CommentModel
 * objects, so a thread is a tree of this one type. The nested ForwardResponse is also
 * Serializable, so Java serialization can write it with the rest. Which fields carry data depends
 * on codes such as communityType and commentFlag; unused fields keep their defaults.
 */
package com.rennotix.autochesstools.model.community;

import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;

import java.io.Serializable;
import java.util.List;

/**
 * 社区帖子、评论及回复
 */
public class CommentModel implements Serializable {

    /**
     * The same id field names either a post or a comment. Its meaning depends on which kind of
     * object this instance stands for.
     */
    private String id;//帖子/评论id
    private String resourceCode;//资源编码
    /**
     * The author fields from here to followHe mirror LYUserInfoModel's profile fields, partly
     * under other names: userName here corresponds to nickName there.
     */
    private String userId;//用户id
    private String mid;//用户私聊 clientId
    private String userName;//用户名称
    private String avatar;//用户头像
    private UserAvatarFrameModel frame;//头像框
    private List<UserRoleModel> actors;//用户拥有的角色
    /**
     * A string code compared with equals. A null or unlisted value falls into the last case of the
     * noted scheme.
     */
    private String sex;//性别 1：男，2：保密，其它：女
    private int level;//用户等级
    private String grade;//棋力
    private String nationalLogoUrl;//国旗
    private String followHe;//是否关注 1：是
    /**
     * An int flag, so an unset value reads 0, which is the not-publisher case.
     */
    private int publisherFlag;//是否发布者 0：否 1：是
    /**
     * Stored as a raw long; this class neither converts nor formats it.
     */
    private long createTime;//创建时间
    private String content;//内容
    /**
     * Kept apart from content so the original text stays intact. It is null unless set.
     */
    private String translateContent;//翻译内容
    /**
     * Several pictures are held as one JSON array string, for example ["a.jpg","b.jpg"]. Reading
     * them as a list needs a parse first.
     */
    private String pic;//图片地址（JSON 数组）
    /**
     * An int, so an unset value reads 0, which is the landscape case.
     */
    private int videoLayout;//视频方向 0：横屏
    private String videoUrl;//视频地址
    /**
     * Compared as a string, so "1" and the number 1 differ. Null and unknown codes both fall into
     * the image-and-text case.
     */
    private String communityType;//帖子类型 1：视频，2：投票，其它：图文
    private String plateId;//板块id
    private String plateName;//板块名称
    private boolean top;//是否置顶
    /**
     * The three counters are plain ints with no bounds kept here. Any value a setter receives is
     * stored as is.
     */
    private int rcommentNum;//评论数
    private int rthumbNum;//点赞数
    private int stampNum;//踩数
    /**
     * isThumb and isStamp are independent ints that this class does not link. Any rule between a
     * like and a dislike must be kept by the caller.
     */
    private int isThumb;//是否点赞 1：是
    private int isStamp;//是否踩 1：是
    /**
     * A list of MentionBean entries, each holding a user id with its nickname. It is null unless
     * set.
     */
    private List<MentionBean> toUserList;//@的用户
    private String toUserName;//回复的用户名称
    /**
     * A string flag where only "1" marks a reply to a comment. toUserName and parentContent then
     * describe the comment being answered.
     */
    private String commentFlag;//1：回复的是评论
    private String parentContent;//被回复的内容
    /**
     * Each reply is itself a CommentModel that may carry its own replyList. Walking a whole thread
     * therefore needs recursion or a loop over levels.
     */
    private List<CommentModel> replyList;//回复列表
    /**
     * An int where only 1 means single choice, so the default 0 means multiple choice.
     */
    private int singleVote;//1：单选，其它：多选
    private int showVoteDetail;//1：显示投票结果
    /**
     * Options for a vote post. voteOptionNo holds this viewer's chosen options as strings.
     */
    private List<VoteModel> voteOptionDetail;//投票选项
    private List<String> voteOptionNo;//已投的选项
    private int voteUsers;//投票人数
    /**
     * Null unless something is forwarded. Its type field tells which kind of content it carries.
     */
    private ForwardResponse forwardResponse;//转发的内容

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

    public List<UserRoleModel> getActors() {
        return actors;
    }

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

    public String getFollowHe() {
        return followHe;
    }

    public void setFollowHe(String followHe) {
        this.followHe = followHe;
    }

    public int getPublisherFlag() {
        return publisherFlag;
    }

    public void setPublisherFlag(int publisherFlag) {
        this.publisherFlag = publisherFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getVideoLayout() {
        return videoLayout;
    }

    public void setVideoLayout(int videoLayout) {
        this.videoLayout = videoLayout;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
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

    public int getStampNum() {
        return stampNum;
    }

    public void setStampNum(int stampNum) {
        this.stampNum = stampNum;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public int getIsStamp() {
        return isStamp;
    }

    public void setIsStamp(int isStamp) {
        this.isStamp = isStamp;
    }

    public List<MentionBean> getToUserList() {
        return toUserList;
    }

    public void setToUserList(List<MentionBean> toUserList) {
        this.toUserList = toUserList;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public List<CommentModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentModel> replyList) {
        this.replyList = replyList;
    }

    public int getSingleVote() {
        return singleVote;
    }

    public void setSingleVote(int singleVote) {
        this.singleVote = singleVote;
    }

    public int getShowVoteDetail() {
        return showVoteDetail;
    }

    public void setShowVoteDetail(int showVoteDetail) {
        this.showVoteDetail = showVoteDetail;
    }

    public List<VoteModel> getVoteOptionDetail() {
        return voteOptionDetail;
    }

    public void setVoteOptionDetail(List<VoteModel> voteOptionDetail) {
        this.voteOptionDetail = voteOptionDetail;
    }

    public List<String> getVoteOptionNo() {
        return voteOptionNo;
    }

    public void setVoteOptionNo(List<String> voteOptionNo) {
        this.voteOptionNo = voteOptionNo;
    }

    public int getVoteUsers() {
        return voteUsers;
    }

    public void setVoteUsers(int voteUsers) {
        this.voteUsers = voteUsers;
    }

    public ForwardResponse getForwardResponse() {
        return forwardResponse;
    }

    public void setForwardResponse(ForwardResponse forwardResponse) {
        this.forwardResponse = forwardResponse;
    }

    /**
     * 转发的资讯、活动、帖子或阵容
     */
    public static class ForwardResponse implements Serializable {
        /**
         * A string code. Any value other than the three listed names falls to the line-up case, so
         * a new or misspelled type is treated as a line-up.
         */
        private String type;//topic：资讯，promote：活动，community：帖子，其它：阵容
        private String title;//标题
        private String topicType;//资讯类型 2：视频
        private String picUrl;//封面
        private String content;//描述
        private String name;//作者名称
        private String avatar;//作者头像
        /**
         * Here the frame is a plain string, while the outer CommentModel uses a
         * UserAvatarFrameModel object. The two cannot be assigned to each other.
         */
        private String frame;//作者头像框
        /**
         * The chess pieces of a forwarded line-up, typed with the tools package model; null unless
         * set.
         */
        private List<PostLineUpChessModel> lineupChessInfos;//阵容棋子

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicType() {
            return topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFrame() {
            return frame;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public List<PostLineUpChessModel> getLineupChessInfos() {
            return lineupChessInfos;
        }

        public void setLineupChessInfos(List<PostLineUpChessModel> lineupChessInfos) {
            this.lineupChessInfos = lineupChessInfos;
        }
    }
}
