/*
 * Carries one bond as the tools pages show it: its id, name and icon, how many different pieces of
 * it are on the board, and two lists of threshold effects, each entry a YokeSkillModel with a
 * piece count and its text. Being Serializable, it can go into a Bundle or Intent extra as long as
 * the lists it holds are serializable too; the setters keep the lists they are given rather than
 * copying them.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 一条羁绊及其激活的效果
 */
public class RelationModel implements Serializable {

    private String id;//羁绊id
    private String name;//名称
    private String icon;//图标
    /**
     * A plain int that stays 0 until set; nothing here compares it with the num of the listed
     * effects.
     */
    private int realNumbers;//场上不同棋子数
    private List<YokeSkillModel> effects;//激活的职业效果
    private List<YokeSkillModel> skills;//激活的种族效果

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRealNumbers() {
        return realNumbers;
    }

    public void setRealNumbers(int realNumbers) {
        this.realNumbers = realNumbers;
    }

    public List<YokeSkillModel> getEffects() {
        return effects;
    }

    public void setEffects(List<YokeSkillModel> effects) {
        this.effects = effects;
    }

    public List<YokeSkillModel> getSkills() {
        return skills;
    }

    public void setSkills(List<YokeSkillModel> skills) {
        this.skills = skills;
    }
}
