/*
 * Cloneable damage record for a chess piece whose equality ignores the star part of the combined
 * id.
 */
package com.rennotix.autochesstools.model.record.round;

/**
 * 棋子造成的伤害。chessId 为 棋子id*1000+星级*100，同一棋子不同星级视为同一棋子，
 * 所以 equals 与 hashCode 只比较 chessId / 1000。
 */
public class ChessHurt implements Cloneable {

    private int chessId;//棋子id*1000+星级*100
    private long totalDamage;//总伤害

    public int getChessId() {
        return chessId;
    }

    public void setChessId(int chessId) {
        this.chessId = chessId;
    }

    public long getTotalDamage() {
        return totalDamage;
    }

    public void setTotalDamage(long totalDamage) {
        this.totalDamage = totalDamage;
    }

    @Override
    public Object clone() {
        try {
            // Field-by-field copy of two primitives, so the copy is independent; the catch cannot
            // fire because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Integer division drops the star digits, so 12300 and 12100 both give 12 and count as
        // equal; hashCode uses the same value.
        return chessId / 1000 == ((ChessHurt) o).chessId / 1000;
    }

    @Override
    public int hashCode() {
        return chessId / 1000;
    }
}
