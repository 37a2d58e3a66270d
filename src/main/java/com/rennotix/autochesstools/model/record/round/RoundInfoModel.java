/*
 * Holds one player's state for one round of a recorded match: round number, health, win and loss
 * streaks, coin gains and spends, pieces on the board and bench, pieces and counts at the start of
 * the fight, damage per piece, and dropped equipment. Several of these make up the list in
 * UserRoundModel.ValueBean.
 */
package com.rennotix.autochesstools.model.record.round;

import java.util.List;

/**
 * 一名玩家一个回合的数据
 */
public class RoundInfoModel {

    /**
     * The int fields read 0 until set, so these fields alone cannot tell a missing value from a
     * real 0.
     */
    private int round;//回合
    private int oldHp;//血量
    private int readChessCount;//购买经验次数
    private int winCon;//连胜
    private int loseCon;//连败
    /**
     * Each list stays null until set and is returned as the same object, so callers should check
     * for null before iterating and know that edits show here.
     */
    private List<CoinType> moneySourceList;//金币来源
    private List<CoinType> moneyPayList;//金币支出
    /**
     * Board and bench both use Contest, so their pieces share one shape: encoded piece value,
     * position and equipment.
     */
    private List<Contest> selfContest;//棋盘上的棋子
    private List<Contest> battleStartContest;//备战区的棋子
    private List<ChessIdAndNumb> selfBattleChess;//战斗开始时的棋子与数量
    private List<ChessHurt> chessDamageList;//棋子伤害
    private List<String> dropEquip;//掉落的装备

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getOldHp() {
        return oldHp;
    }

    public void setOldHp(int oldHp) {
        this.oldHp = oldHp;
    }

    public int getReadChessCount() {
        return readChessCount;
    }

    public void setReadChessCount(int readChessCount) {
        this.readChessCount = readChessCount;
    }

    public int getWinCon() {
        return winCon;
    }

    public void setWinCon(int winCon) {
        this.winCon = winCon;
    }

    public int getLoseCon() {
        return loseCon;
    }

    public void setLoseCon(int loseCon) {
        this.loseCon = loseCon;
    }

    public List<CoinType> getMoneySourceList() {
        return moneySourceList;
    }

    public void setMoneySourceList(List<CoinType> moneySourceList) {
        this.moneySourceList = moneySourceList;
    }

    public List<CoinType> getMoneyPayList() {
        return moneyPayList;
    }

    public void setMoneyPayList(List<CoinType> moneyPayList) {
        this.moneyPayList = moneyPayList;
    }

    public List<Contest> getSelfContest() {
        return selfContest;
    }

    public void setSelfContest(List<Contest> selfContest) {
        this.selfContest = selfContest;
    }

    public List<Contest> getBattleStartContest() {
        return battleStartContest;
    }

    public void setBattleStartContest(List<Contest> battleStartContest) {
        this.battleStartContest = battleStartContest;
    }

    public List<ChessIdAndNumb> getSelfBattleChess() {
        return selfBattleChess;
    }

    public void setSelfBattleChess(List<ChessIdAndNumb> selfBattleChess) {
        this.selfBattleChess = selfBattleChess;
    }

    public List<ChessHurt> getChessDamageList() {
        return chessDamageList;
    }

    public void setChessDamageList(List<ChessHurt> chessDamageList) {
        this.chessDamageList = chessDamageList;
    }

    public List<String> getDropEquip() {
        return dropEquip;
    }

    public void setDropEquip(List<String> dropEquip) {
        this.dropEquip = dropEquip;
    }
}
