/*
 * Holds one bond in a line-up: its relation id as text and its active level as an int that reads 0
 * until set.
 */
package com.rennotix.autochesstools.model.tools;

/**
 * 阵容中的羁绊
 */
public class PostYokeModel {

    private String relationId;//羁绊id
    private int level;//激活的等级

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
