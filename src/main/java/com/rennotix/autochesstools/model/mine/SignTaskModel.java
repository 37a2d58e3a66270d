/*
 * Plain data holder for one sign-in task: its subtype, its name, the experience it awards, and its
 * progress as a done count against a required count.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 签到任务（仅由 CacheDataManage 缓存）
 */
public class SignTaskModel {

    private int subType;//任务子类型
    private String name;//任务名称
    private int exp;//完成可得经验
    /**
     * For example, value 3 with required 5 means three of five done; nothing here keeps value at
     * or below required.
     */
    private int value;//已完成数
    private int required;//需完成数

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }
}
