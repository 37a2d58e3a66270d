/*
 * Mutable int pair of a coin type code and an amount, both 0 until set; this class defines no type
 * codes.
 */
package com.rennotix.autochesstools.model.record.round;

/**
 * 金币来源或支出，key 为类型
 */
public class CoinType {

    private int key;//类型
    private int value;//金额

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
