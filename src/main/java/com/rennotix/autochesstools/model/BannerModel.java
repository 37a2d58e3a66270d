/*
 * Data holder for one news banner: its image, a style tag and the news item it links to.
 */
package com.rennotix.autochesstools.model;

import com.rennotix.autochesstools.model.news.NewsModel;

/**
 * 资讯 banner
 */
public class BannerModel {

    private String img;//banner 图
    /**
     * Style is a string, so callers compare text, for example "1" for a lottery banner.
     */
    private String style;//1：抽奖活动，其它：资讯
    private NewsModel jsonObject;//banner 对应的资讯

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

    public NewsModel getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(NewsModel jsonObject) {
        this.jsonObject = jsonObject;
    }
}
