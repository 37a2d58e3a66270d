/*
 * Pairs a player id with that player's rounds, which are wrapped in ValueBean so they sit under a
 * list field.
 */
package com.rennotix.autochesstools.model.record.round;

import java.util.List;

/**
 * 一位玩家的回合数据，key 为玩家id
 */
public class UserRoundModel {

    private String key;//玩家id
    private ValueBean value;//回合数据

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * 回合列表
     */
    public static class ValueBean {
        /**
         * ValueBean is a static nested class, so it can be created without a UserRoundModel
         * instance. This list stays null until set.
         */
        private List<RoundInfoModel> list;//按回合排列

        public List<RoundInfoModel> getList() {
            return list;
        }

        public void setList(List<RoundInfoModel> list) {
            this.list = list;
        }
    }
}
