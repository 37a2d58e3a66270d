/*
 * Holds one level of a bond's effect: the number of pieces that turns it on and the text shown for
 * it, serializable so RelationModel lists can be serialized.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;

/**
 * 羁绊的一级效果：需要的棋子数与说明
 */
public class YokeSkillModel implements Serializable {

    private int num;//激活需要的棋子数
    private String explain;//效果说明

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
