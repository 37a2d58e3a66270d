/*
 * Holds one bond row shown in a piece or creep detail view: icon, name, explanation, race-level
 * skills and career-level effects, plus the RaceModel or CareerModel it came from. Nothing here
 * links the two lists or the two models. A reader gets whichever ones were set, and the rest stay
 * null.
 */
package com.rennotix.autochesstools.model.tools;

import java.util.List;

/**
 * 棋子/野怪详情里的一条羁绊
 */
public class ChessDetailYokeModel {

    private String imageurl;//图标
    private String name;//名称
    private String explain;//说明
    /**
     * Both lists hold YokeSkillModel, so race skills and career effects share one entry type.
     */
    private List<YokeSkillModel> skills;//种族效果
    private List<YokeSkillModel> effects;//职业效果
    private RaceModel raceModel;//种族
    private CareerModel careerModel;//职业

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<YokeSkillModel> getSkills() {
        return skills;
    }

    public void setSkills(List<YokeSkillModel> skills) {
        this.skills = skills;
    }

    public List<YokeSkillModel> getEffects() {
        return effects;
    }

    public void setEffects(List<YokeSkillModel> effects) {
        this.effects = effects;
    }

    public RaceModel getRaceModel() {
        return raceModel;
    }

    public void setRaceModel(RaceModel raceModel) {
        this.raceModel = raceModel;
    }

    public CareerModel getCareerModel() {
        return careerModel;
    }

    public void setCareerModel(CareerModel careerModel) {
        this.careerModel = careerModel;
    }
}
