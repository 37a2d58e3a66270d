/*
 * Data for one line chart, holding a title, the x-axis labels and one RoundUserInfo per player.
 */
package com.rennotix.autochesstools.model.record.round;

import java.util.List;

/**
 * 一张折线图：标题、横轴与每位玩家的数据
 */
public class ChartLineModel {

    private String title;//标题
    /**
     * Accessors are getxValue and setxValue; nothing here ties the label count to the length of
     * each player's data.
     */
    private List<String> xValue;//横轴
    private List<RoundUserInfo> allUserDataList;//每位玩家一条线

    public ChartLineModel() {
    }

    /**
     * Sets only the title; both lists stay null until their setters run.
     */
    public ChartLineModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getxValue() {
        return xValue;
    }

    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public List<RoundUserInfo> getAllUserDataList() {
        return allUserDataList;
    }

    public void setAllUserDataList(List<RoundUserInfo> allUserDataList) {
        this.allUserDataList = allUserDataList;
    }
}
