/*
 * Holds the account details listed when an account is being cancelled: nickname, account id,
 * balance as a string, and the owned characters and avatar frames. Each character and frame is
 * reduced to a single image address in the nested ActorsBean and FrameBean holders. The lists are
 * kept and returned as the very objects handed to the setters, and they stay null until set.
 */
package com.rennotix.autochesstools.model.mine;

import java.util.List;

/**
 * 注销账号时展示的账号资产
 */
public class MineCancelAccountInfoModel {

    private String nickName;//昵称
    private String username;//账号id
    /**
     * Kept as text, so no number parsing or rounding happens here.
     */
    private String money;//余额
    private List<ActorsBean> actors;//拥有的角色
    private List<FrameBean> frames;//拥有的头像框

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<ActorsBean> getActors() {
        return actors;
    }

    public void setActors(List<ActorsBean> actors) {
        this.actors = actors;
    }

    public List<FrameBean> getFrames() {
        return frames;
    }

    public void setFrames(List<FrameBean> frames) {
        this.frames = frames;
    }

    /**
     * 角色
     */
    public static class ActorsBean {
        private String noWordUrl;//无文字的角色图标

        public String getNoWordUrl() {
            return noWordUrl;
        }

        public void setNoWordUrl(String noWordUrl) {
            this.noWordUrl = noWordUrl;
        }
    }

    /**
     * 头像框
     */
    public static class FrameBean {
        private String url;//头像框图片

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
