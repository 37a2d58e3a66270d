/*
 * Holds one piece in a posted line-up: piece id, core flag, star level, integer column and row,
 * and equipment ids. RecomentLineUpModel keeps two lists of these, one for the board and one for
 * transition pieces.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 阵容中的棋子
 */
public class PostLineUpChessModel implements Serializable {

    private String chessId;//棋子id
    private int isCore;//1：核心棋子
    /**
     * Reads 0 until set, below the stated start of 1, so an unset value stands out.
     */
    private int level;//星级，从1开始
    private int x;//列
    private int y;//行
    private List<String> equipIds;//装备id

    public String getChessId() {
        return chessId;
    }

    public void setChessId(String chessId) {
        this.chessId = chessId;
    }

    public int getIsCore() {
        return isCore;
    }

    public void setIsCore(int isCore) {
        this.isCore = isCore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public List<String> getEquipIds() {
        return equipIds;
    }

    public void setEquipIds(List<String> equipIds) {
        this.equipIds = equipIds;
    }
}
