/*
 * Describes one playable variant of a custom map with its ticket terms, the author's cut and the
 * prize for each finishing place. Instances sit in CustomMapModel.subList and are picked by id
 * from a room.
 */
package com.rennotix.autochesstools.model.compare;

import java.io.Serializable;
import java.util.List;

/**
 * 地图子方案
 */
public class CustomMapSubschemeModel implements Serializable {

    private int id;//子方案id
    private String name;//名称
    /**
     * Only 0 has a stated meaning, and a new instance holds 0.
     */
    private int ticketType;//0：无门票
    private int ticketNum;//门票数
    /**
     * A whole percent despite the name, e.g. 20 stands for 20 percent.
     */
    private int leftReward;//作者抽成百分比
    /**
     * Held as boxed Integers, so an entry can be null and unboxing it to an int would throw.
     */
    private List<Integer> rankRewardList;//各名次奖励

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public int getLeftReward() {
        return leftReward;
    }

    public void setLeftReward(int leftReward) {
        this.leftReward = leftReward;
    }

    public List<Integer> getRankRewardList() {
        return rankRewardList;
    }

    public void setRankRewardList(List<Integer> rankRewardList) {
        this.rankRewardList = rankRewardList;
    }
}
