/*
 * Serializable bean for one player's line in a match, covering identity, rank, rounds with their
 * win, loss and draw split, survival time, kills, and bonds as both the raw string and a parsed
 * list. The counts are primitive ints, so unset ones read as 0, while the id, name, avatar and cup
 * Strings stay null until set.
 */
package com.rennotix.autochesstools.model.record;

import com.rennotix.autochesstools.model.tools.RelationModel;

import java.io.Serializable;
import java.util.List;

/**
 * 对局中一位玩家的数据
 */
public class RecordDetailData implements Serializable {

    private String id;//玩家id
    private String usrName;//昵称
    private String headPic;//头像
    private int rank;//排名
    private String cup;//段位
    /**
     * Nothing here checks that winRound, failRound and drawRound add up to round; 20 rounds could
     * be 12, 6 and 2, but no sum is enforced.
     */
    private int round;//回合数
    /**
     * Whole seconds in an int, so 125 means 2 minutes 5 seconds.
     */
    private int surviveTime;//存活时间，秒
    private int winRound;//胜场
    private int failRound;//负场
    private int drawRound;//平局
    private int killNum;//击杀数
    /**
     * The same id=level pairs joined by & as in RecordData, such as "5=3&9=2"; this class never
     * derives yokeList from it.
     */
    private String relation;//羁绊，格式 id=等级&id=等级
    private List<RelationModel> yokeList;//由 relation 解析出的羁绊

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getSurviveTime() {
        return surviveTime;
    }

    public void setSurviveTime(int surviveTime) {
        this.surviveTime = surviveTime;
    }

    public int getWinRound() {
        return winRound;
    }

    public void setWinRound(int winRound) {
        this.winRound = winRound;
    }

    public int getFailRound() {
        return failRound;
    }

    public void setFailRound(int failRound) {
        this.failRound = failRound;
    }

    public int getDrawRound() {
        return drawRound;
    }

    public void setDrawRound(int drawRound) {
        this.drawRound = drawRound;
    }

    public int getKillNum() {
        return killNum;
    }

    public void setKillNum(int killNum) {
        this.killNum = killNum;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public List<RelationModel> getYokeList() {
        return yokeList;
    }

    public void setYokeList(List<RelationModel> yokeList) {
        this.yokeList = yokeList;
    }
}
