/*
 * Serializable bean for one chess piece's usage statistics; every value, counts and rates alike,
 * is a String, so numeric use needs a null check and parsing.
 */
package com.rennotix.autochesstools.model.record;

import java.io.Serializable;

/**
 * 常用棋子统计
 */
public class HeroPickData implements Serializable {

    private String chessId;//棋子id
    private String raceCount;//场次
    /**
     * The rate fields keep whatever text they receive; this class neither parses them nor checks
     * their range or format.
     */
    private String selectedRate;//选取率
    private String winRate;//胜率
    private String avgRank;//平均排名

    public String getChessId() {
        return chessId;
    }

    public void setChessId(String chessId) {
        this.chessId = chessId;
    }

    public String getRaceCount() {
        return raceCount;
    }

    public void setRaceCount(String raceCount) {
        this.raceCount = raceCount;
    }

    public String getSelectedRate() {
        return selectedRate;
    }

    public void setSelectedRate(String selectedRate) {
        this.selectedRate = selectedRate;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getAvgRank() {
        return avgRank;
    }

    public void setAvgRank(String avgRank) {
        this.avgRank = avgRank;
    }
}
