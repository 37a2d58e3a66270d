/*
 * Serializable bean for one role the user owns, with all five fields held as Strings behind plain
 * getters and setters.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 用户角色（身份）
 */
public class UserRoleModel implements Serializable {

    private String id;//角色id
    private String resourceCode;//角色编码
    private String name;//名称
    private String url;//图标
    /**
     * This is a String flag, not a boolean, so a test for the shown state has to compare the text
     * "1"; null means the value was never set.
     */
    private String show;//1：展示中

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
