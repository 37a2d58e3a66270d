/*
 * Holds the icon for one star level of a piece, keyed by a text id that combines piece and star.
 * ChessModel keeps a list of these.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;

/**
 * 棋子某一星级的数据
 */
public class ChessHeaderModel implements Serializable {

    private String chessId;//棋子id加星级
    private String icon;//头像

    public String getChessId() {
        return chessId;
    }

    public void setChessId(String chessId) {
        this.chessId = chessId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
