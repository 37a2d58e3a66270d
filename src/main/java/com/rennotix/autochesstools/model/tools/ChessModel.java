/*
 * Holds one piece's catalogue data (id, name, icon, status, cost, race and career ids) together
 * with fields for one use of it: star, core flag, board slot and equipment. clone lets one
 * catalogue entry be copied for each placement while the copies keep the same reference fields.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 棋子
 */
public class ChessModel implements Serializable, Cloneable {

    private String chessId;//棋子id
    private String name;//名称
    private String icon;//头像
    private String status;//1：启用
    /**
     * The cost is kept as text, so callers that need arithmetic must parse it.
     */
    private String cardExpend;//费用
    private String[] listRaceId;//种族id
    private String[] listCareerId;//职业id
    /**
     * star, core and boardPositon are primitives that read 0 until set.
     */
    private int star;//星级
    private int core;//1：核心棋子
    private int boardPositon;//棋盘格子下标，0-31
    private List<String> equipId;//装备id
    private List<ChessHeaderModel> detail;//各星级数据

    public String getChessId() {
        return chessId;
    }

    public void setChessId(String chessId) {
        this.chessId = chessId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCardExpend() {
        return cardExpend;
    }

    public void setCardExpend(String cardExpend) {
        this.cardExpend = cardExpend;
    }

    public String[] getListRaceId() {
        return listRaceId;
    }

    public void setListRaceId(String[] listRaceId) {
        this.listRaceId = listRaceId;
    }

    public String[] getListCareerId() {
        return listCareerId;
    }

    public void setListCareerId(String[] listCareerId) {
        this.listCareerId = listCareerId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public int getBoardPositon() {
        return boardPositon;
    }

    public void setBoardPositon(int boardPositon) {
        this.boardPositon = boardPositon;
    }

    public List<String> getEquipId() {
        return equipId;
    }

    public void setEquipId(List<String> equipId) {
        this.equipId = equipId;
    }

    public List<ChessHeaderModel> getDetail() {
        return detail;
    }

    public void setDetail(List<ChessHeaderModel> detail) {
        this.detail = detail;
    }

    /**
     * Shallow copy, so a piece set on the board can carry its own star and position.
     */
    @Override
    public Object clone() {
        // super.clone copies each field's value, so the two arrays and two lists are shared with
        // the original. Replacing equipId with a new list keeps a copy's equipment separate, but
        // adding to the shared list changes both objects.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class implements Cloneable, so it becomes an error
            // instead of being declared on clone.
            throw new AssertionError(e);
        }
    }
}
