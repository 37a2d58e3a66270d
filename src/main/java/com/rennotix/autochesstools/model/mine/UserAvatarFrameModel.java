/*
 * Plain data holder for an avatar frame: id, image address and a worn flag, all strings, so the
 * flag holds text such as "1". Being Serializable lets a PrivateMessageModel holding one be
 * serialized.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 头像框
 */
public class UserAvatarFrameModel implements Serializable {

    private String id;//头像框id
    private String url;//图片
    private String show;//1：佩戴中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
