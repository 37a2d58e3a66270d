/*
 * Holds one win probability from a simulated fight, as a double that reads 0.0 until set.
 */
package com.rennotix.autochesstools.model.tools;

/**
 * 模拟对战胜率
 */
public class BattleResultModel {

    private double win_prob;//胜率，0-1

    public double getWin_prob() {
        return win_prob;
    }

    public void setWin_prob(double win_prob) {
        this.win_prob = win_prob;
    }
}
