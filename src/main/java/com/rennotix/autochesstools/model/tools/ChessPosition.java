/*
 * Holds one piece placement sent for a win-rate prediction: a text piece-and-star id, an integer
 * column and row, and equipment ids. Unlike Contest, its coordinates are ints and its id is a
 * String.
 */
package com.rennotix.autochesstools.model.tools;

import java.util.List;

/**
 * 胜率预测时提交的棋子位置
 */
public class ChessPosition {

    private String chessId;//棋子id加星级
    private int x;//列
    private int y;//行
    private List<String> equip;//装备id

    public String getChessId() {
        return chessId;
    }

    public void setChessId(String chessId) {
        this.chessId = chessId;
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

    public List<String> getEquip() {
        return equip;
    }

    public void setEquip(List<String> equip) {
        this.equip = equip;
    }
}
