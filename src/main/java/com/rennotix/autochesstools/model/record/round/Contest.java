/*
 * Holds one piece from a recorded round: an encoded piece value, a board position given as a float
 * column and row, and the ids of the equipment it carries.
 */
package com.rennotix.autochesstools.model.record.round;

import java.util.List;

/**
 * 棋盘上的棋子
 */
public class Contest {

    private int chessId;//棋子id*1000+星级*100
    private float x;//列
    private float y;//行，自下而上
    /**
     * The getter returns this same list, so a caller that edits it changes the piece.
     */
    private List<String> equip;//装备id

    public int getChessId() {
        return chessId;
    }

    public void setChessId(int chessId) {
        this.chessId = chessId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public List<String> getEquip() {
        return equip;
    }

    public void setEquip(List<String> equip) {
        this.equip = equip;
    }
}
