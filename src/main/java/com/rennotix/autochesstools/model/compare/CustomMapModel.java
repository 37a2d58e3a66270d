/*
 * Describes one custom map: identity, cover, intro link, popularity code, author and the
 * sub-schemes it offers, plus a checked flag for selection. Author data sits in the nested
 * AuthorInfoBean, which holds only a nickname. The nested author type and the sub-scheme type are
 * both Serializable, so a map can be written out inside a CompareRoomModel.
 */
package com.rennotix.autochesstools.model.compare;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义地图
 */
public class CustomMapModel implements Serializable {

    private int id;//地图id
    private String name;//名称
    private String coverUrl;//封面
    private String introContent;//介绍地址
    /**
     * A new instance holds 0, which is not 3, so it is not marked recommended until set.
     */
    private int popular;//3：推荐
    /**
     * Null when never set, so callers reading the nickname must check for a missing author first.
     */
    private AuthorInfoBean authorInfo;//作者
    /**
     * Stored and returned as the same list reference; each entry's id is what a room's mapSubId
     * refers to.
     */
    private List<CustomMapSubschemeModel> subList;//子方案
    /**
     * A selection flag kept with the map data; it starts false.
     */
    private boolean checked;//是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIntroContent() {
        return introContent;
    }

    public void setIntroContent(String introContent) {
        this.introContent = introContent;
    }

    public int getPopular() {
        return popular;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public AuthorInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public List<CustomMapSubschemeModel> getSubList() {
        return subList;
    }

    public void setSubList(List<CustomMapSubschemeModel> subList) {
        this.subList = subList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 作者
     */
    public static class AuthorInfoBean implements Serializable {
        /**
         * Static nested, so it can be built without a CustomMapModel instance; it implements
         * Serializable itself so the outer map stays serializable.
         */
        private String nickname;//昵称

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
