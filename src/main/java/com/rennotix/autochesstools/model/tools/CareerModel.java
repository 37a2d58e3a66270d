/*
 * Holds one career entry: id, status flag, name, icon, description text and its effects per level.
 * The name-only constructor builds an entry with every other field null. Serializable lets
 * instances go through Java serialization.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 职业
 */
public class CareerModel implements Serializable {

    private String id;//职业id
    /**
     * status is a String, so a check on it must compare text such as "1", not a number.
     */
    private String status;//1：启用
    private String name;//名称
    private String icon_96;//图标
    private String careerEffect;//职业说明
    /**
     * Returned as the same list object, and null until set.
     */
    private List<YokeSkillModel> effects;//各级效果

    public CareerModel() {
    }

    public CareerModel(String name) {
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

    public String getCareerEffect() {
        return careerEffect;
    }

    public void setCareerEffect(String careerEffect) {
        this.careerEffect = careerEffect;
    }

    public List<YokeSkillModel> getEffects() {
        return effects;
    }

    public void setEffects(List<YokeSkillModel> effects) {
        this.effects = effects;
    }
}
