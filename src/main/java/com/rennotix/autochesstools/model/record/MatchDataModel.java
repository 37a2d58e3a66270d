/*
 * Serializable bean for one mode's results within a season, all held as Strings; SeasonRecordModel
 * keeps a list of these.
 */
package com.rennotix.autochesstools.model.record;

import java.io.Serializable;

/**
 * 赛季中某一模式的战绩
 */
public class MatchDataModel implements Serializable {

    private String mode;//模式，1：单人
    private String cptCnt;//总场次
    private String mvpcnt;//MVP次数
    private String mvppro;//MVP率
    /**
     * The value is scaled by ten, so display needs a division: "35" stands for an average rank of
     * 3.5.
     */
    private String avgrank;//平均排名×10

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCptCnt() {
        return cptCnt;
    }

    public void setCptCnt(String cptCnt) {
        this.cptCnt = cptCnt;
    }

    public String getMvpcnt() {
        return mvpcnt;
    }

    public void setMvpcnt(String mvpcnt) {
        this.mvpcnt = mvpcnt;
    }

    public String getMvppro() {
        return mvppro;
    }

    public void setMvppro(String mvppro) {
        this.mvppro = mvppro;
    }

    public String getAvgrank() {
        return avgrank;
    }

    public void setAvgrank(String avgrank) {
        this.avgrank = avgrank;
    }
}
