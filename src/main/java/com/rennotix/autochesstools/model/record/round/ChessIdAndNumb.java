/*
 * Mutable pair of a combined chess id and a count of that piece, both ints that default to 0.
 */
package com.rennotix.autochesstools.model.record.round;

/**
 * 棋子与数量，key 为 棋子id*1000+星级*100
 */
public class ChessIdAndNumb {

    /**
     * For example, piece 12 at star 3 gives 12*1000+3*100 = 12300.
     */
    private int key;//棋子总id
    private int value;//数量

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
