/*
 * Plain data holder for two in-game item counts, each an int that defaults to 0 when not set.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 游戏内道具数量
 */
public class MineGameItems {

    private int runeKey;//宝箱钥匙数量
    private int diamond;//甜甜圈数量

    public int getRuneKey() {
        return runeKey;
    }

    public void setRuneKey(int runeKey) {
        this.runeKey = runeKey;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
