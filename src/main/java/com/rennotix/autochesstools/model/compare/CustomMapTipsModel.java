/*
 * Holds one filter tag for the map list, such as a mode, a play style or a sort order, with a
 * selection flag. The three-argument constructor leaves parentId at 0, and the no-argument one
 * leaves every field at its default.
 */
package com.rennotix.autochesstools.model.compare;

import java.io.Serializable;

/**
 * 地图标签（模式、玩法、排序）
 */
public class CustomMapTipsModel implements Serializable {

    private int id;//标签id
    /**
     * Stays 0 when built with the three-argument constructor, so it must be set separately for
     * tags that belong to a mode.
     */
    private int parentId;//所属模式id
    private String name;//名称
    private boolean checked;//是否选中

    /**
     * Needed alongside the other constructor because declaring any constructor removes Java's
     * implicit no-argument one.
     */
    public CustomMapTipsModel() {
    }

    public CustomMapTipsModel(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
