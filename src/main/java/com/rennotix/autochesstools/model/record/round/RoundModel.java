/*
 * Holds a whole match's round data as one entry per player, each a UserRoundModel keyed by player
 * id.
 */
package com.rennotix.autochesstools.model.record.round;

import java.util.List;

/**
 * 一局的回合数据
 */
public class RoundModel {

    private List<UserRoundModel> playerRound;//每位玩家的回合数据

    public List<UserRoundModel> getPlayerRound() {
        return playerRound;
    }

    public void setPlayerRound(List<UserRoundModel> playerRound) {
        this.playerRound = playerRound;
    }
}
