/*
 * Serializable bean for one recent match of a player, holding ids, time, rank, the raw bond string
 * and a parsed bond list.
 */
package com.rennotix.autochesstools.model.record;

import com.rennotix.autochesstools.model.tools.RelationModel;

import java.io.Serializable;
import java.util.List;

/**
 * 最近对局
 */
public class RecordData implements Serializable {

    private String id;//玩家id
    private String pvpId;//对局id
    private String time;//对局时间，秒
    private String rank;//排名
    /**
     * Raw form such as "3=2&7=4" for two bonds; this class does not parse it.
     */
    private String relation;//羁绊，格式 id=等级&id=等级
    /**
     * Whoever parses relation fills this list; the two fields are set independently, so they can
     * disagree or either can be null.
     */
    private List<RelationModel> yokeList;//由 relation 解析出的羁绊

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPvpId() {
        return pvpId;
    }

    public void setPvpId(String pvpId) {
        this.pvpId = pvpId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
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
