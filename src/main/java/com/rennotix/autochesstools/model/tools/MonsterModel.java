/*
 * Holds one creep entry for detail views: id, name, head and body images, the round it appears in,
 * level, combat stats, skill text, and race and career ids. Every stat is kept as text, so any
 * comparison or sum must first parse it. Serializable lets an instance go through Java
 * serialization.
 */
package com.rennotix.autochesstools.model.tools;

import java.io.Serializable;

/**
 * 野怪
 */
public class MonsterModel implements Serializable {

    /**
     * Each field stays null until its setter runs, and nothing here checks that ids or stats are
     * present.
     */
    private String creepsID;//野怪id
    private String creeps;//名称
    private String headerIcon;//头像
    private String bodyIcon;//全身图
    /**
     * The upper-case fields keep accessor names to match, such as getROUND, getATK and getHP.
     */
    private String ROUND;//出现回合
    /**
     * level is text here, unlike the int level fields in PostLineUpChessModel and PostYokeModel.
     */
    private String level;//等级
    private String bloodtransfusion;//吸血
    private String ATK;//攻击力
    private String ATKSpeed;//攻速
    private String ATKRange;//攻击距离
    private String HP;//生命
    private String MP;//法力
    private String armor;//护甲
    private String magicResist;//魔抗
    private String attackEffect;//技能描述
    /**
     * Race and career ids are String arrays, as in ChessModel. The getters return the stored
     * arrays, so writes to them change this creep.
     */
    private String[] listRaceId;//种族id
    private String[] listCareerId;//职业id

    public String getCreepsID() {
        return creepsID;
    }

    public void setCreepsID(String creepsID) {
        this.creepsID = creepsID;
    }

    public String getCreeps() {
        return creeps;
    }

    public void setCreeps(String creeps) {
        this.creeps = creeps;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public String getBodyIcon() {
        return bodyIcon;
    }

    public void setBodyIcon(String bodyIcon) {
        this.bodyIcon = bodyIcon;
    }

    public String getROUND() {
        return ROUND;
    }

    public void setROUND(String ROUND) {
        this.ROUND = ROUND;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBloodtransfusion() {
        return bloodtransfusion;
    }

    public void setBloodtransfusion(String bloodtransfusion) {
        this.bloodtransfusion = bloodtransfusion;
    }

    public String getATK() {
        return ATK;
    }

    public void setATK(String ATK) {
        this.ATK = ATK;
    }

    public String getATKSpeed() {
        return ATKSpeed;
    }

    public void setATKSpeed(String ATKSpeed) {
        this.ATKSpeed = ATKSpeed;
    }

    public String getATKRange() {
        return ATKRange;
    }

    public void setATKRange(String ATKRange) {
        this.ATKRange = ATKRange;
    }

    public String getHP() {
        return HP;
    }

    public void setHP(String HP) {
        this.HP = HP;
    }

    public String getMP() {
        return MP;
    }

    public void setMP(String MP) {
        this.MP = MP;
    }

    public String getArmor() {
        return armor;
    }

    public void setArmor(String armor) {
        this.armor = armor;
    }

    public String getMagicResist() {
        return magicResist;
    }

    public void setMagicResist(String magicResist) {
        this.magicResist = magicResist;
    }

    public String getAttackEffect() {
        return attackEffect;
    }

    public void setAttackEffect(String attackEffect) {
        this.attackEffect = attackEffect;
    }

    public String[] getListRaceId() {
        return listRaceId;
    }

    public void setListRaceId(String[] listRaceId) {
        this.listRaceId = listRaceId;
    }

    public String[] getListCareerId() {
        return listCareerId;
    }

    public void setListCareerId(String[] listCareerId) {
        this.listCareerId = listCareerId;
    }
}
