/*
 * Describes one banner: an image, a style code and the post it opens. Only style "1" marks a
 * lottery banner. For any other style, including null, jsonObject holds the linked post as a full
 * CommentModel.
 */
package com.rennotix.autochesstools.model.community;

/**
 * 社区板块 banner
 */
public class CommunityBannerModel {

    private String img;//banner 图
    private String style;//1：抽奖活动，其它：帖子
    private CommentModel jsonObject;//banner 对应的帖子

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public CommentModel getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(CommentModel jsonObject) {
        this.jsonObject = jsonObject;
    }
}
