/*
 * Maps a numeric user level to the address of its icon image. An unset level reads 0 and an unset
 * icon reads null.
 */
package com.rennotix.autochesstools.model;

/**
 * 用户等级及其图标
 */
public class UserLevelModel {

    private int level;
    private String iconUrl;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
