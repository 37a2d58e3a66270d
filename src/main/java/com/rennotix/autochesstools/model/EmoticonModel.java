/*
 * Pairs an emoticon's text name with an int image id. The constructor sets both together, and
 * either can be changed later through its setter.
 */
package com.rennotix.autochesstools.model;

/**
 * 表情：name 为内容中的文本 [name]，id 为表情图资源
 */
public class EmoticonModel {

    private String name;
    private int id;

    public EmoticonModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
