/*
 * Holds one race entry: id, status flag, name, icon, description text and its effects per level.
 * It mirrors CareerModel, with racialSkills and skills in place of careerEffect and effects. The
 * name-only constructor leaves every other field null.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 种族
 */
public class RaceModel implements Serializable {

    private String id;//种族id
    /**
     * A String, so a check for the enabled value compares text.
     */
    private String status;//1：启用
    private String name;//名称
    private String icon_96;//图标
    private String racialSkills;//种族说明
    /**
     * Returned as the same list object, so edits by callers show here.
     */
    private List<YokeSkillModel> skills;//各级效果

    public RaceModel() {
    }

    public RaceModel(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_96() {
        return icon_96;
    }

    public void setIcon_96(String icon_96) {
        this.icon_96 = icon_96;
    }

    public String getRacialSkills() {
        return racialSkills;
    }

    public void setRacialSkills(String racialSkills) {
        this.racialSkills = racialSkills;
    }

    public List<YokeSkillModel> getSkills() {
        return skills;
    }

    public void setSkills(List<YokeSkillModel> skills) {
        this.skills = skills;
    }
}
