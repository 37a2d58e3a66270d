/*
 * Holds one equipment entry: id, status flag, name and icon, all as text. Serializable lets it go
 * through Java serialization, and every field stays null until set.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;

/**
 * 装备
 */
public class EquipModel implements Serializable {

    private String id;//装备id
    /**
     * Kept as a String, so a check for the enabled value compares text, not numbers.
     */
    private String status;//1：启用
    private String name;//名称
    private String icon;//图标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
