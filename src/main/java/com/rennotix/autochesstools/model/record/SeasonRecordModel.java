/*
 * Serializable bean for one season's results, grouping a MatchDataModel per game mode under a
 * season label; MineGameInfoModel holds a list of these.
 */
package com.rennotix.autochesstools.model.record;

import java.io.Serializable;
import java.util.List;

/**
 * 赛季战绩
 */
public class SeasonRecordModel implements Serializable {

    private String season;//赛季
    private List<MatchDataModel> modes;//各模式战绩

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public List<MatchDataModel> getModes() {
        return modes;
    }

    public void setModes(List<MatchDataModel> modes) {
        this.modes = modes;
    }
}
