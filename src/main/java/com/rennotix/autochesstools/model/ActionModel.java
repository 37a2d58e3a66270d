/*
 * Data holder for an activity forwarded to the community, with plain getter and setter pairs for
 * its id, title, description, image and share address. Being Serializable, it can be put into a
 * Bundle or an Intent extra.
 */
package com.rennotix.autochesstools.model;

import java.io.Serializable;

/**
 * 活动（转发到社区的活动）
 */
public class ActionModel implements Serializable {

    private String promoteId;//活动id
    private String title;//活动标题
    private String content;//活动描述
    private String imageUrl;//活动图
    private String shareUrl;//活动地址

    public String getPromoteId() {
        return promoteId;
    }

    public void setPromoteId(String promoteId) {
        this.promoteId = promoteId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
