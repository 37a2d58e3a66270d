/*
 * Holds one community board as plain mutable state: an id, a display name and a virtual flag, none
 * of them checked when set.
 */
package com.rennotix.autochesstools.model.community;

/**
 * 社区板块
 */
public class PlateModel {

    private String id;//板块id
    private String name;//板块名称
    /**
     * A new instance holds 0 here, so it reads as a real board until set to exactly 1.
     */
    private int virtual;//1：虚拟板块，其它：真实板块

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVirtual() {
        return virtual;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }
}
