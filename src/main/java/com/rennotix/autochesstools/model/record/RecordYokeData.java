/*
 * Serializable bean for the statistics of one frequently used bond, holding its raw relation
 * string, then the match count, pick rate, win rate and average rank as Strings, plus a parsed
 * bond list.
 */
package com.rennotix.autochesstools.model.record;

import com.rennotix.autochesstools.model.tools.RelationModel;

import java.io.Serializable;
import java.util.List;

/**
 * 常用羁绊统计
 */
public class RecordYokeData implements Serializable {

    /**
     * A single pair such as "4=6"; yokeList is not derived from it here.
     */
    private String relation;//羁绊，格式 id=等级
    /**
     * Numbers arrive as Strings, as in HeroPickData, so sorting by them needs parsing, because as
     * text "10" sorts before "9".
     */
    private String raceCount;//场次
    private String selectedRate;//选取率
    private String winRate;//胜率
    private String avgRank;//平均排名
    private List<RelationModel> yokeList;//由 relation 解析出的羁绊

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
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

    public List<RelationModel> getYokeList() {
        return yokeList;
    }

    public void setYokeList(List<RelationModel> yokeList) {
        this.yokeList = yokeList;
    }
}
