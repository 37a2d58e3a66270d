/*
 * Plain data holder pairing a numeric item type code with its display name; the code defaults to 0
 * and the name to null.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 游戏物品类型
 */
public class MineGamePropertyModel {

    private int typeSecCode;//物品类型编码
    private String name;//类型名称

    public int getTypeSecCode() {
        return typeSecCode;
    }

    public void setTypeSecCode(int typeSecCode) {
        this.typeSecCode = typeSecCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
