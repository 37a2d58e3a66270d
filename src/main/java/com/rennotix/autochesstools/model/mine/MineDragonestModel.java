/*
 * Plain data holder for a single account balance, kept as a string.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 余额
 */
public class MineDragonestModel {

    private String money;//余额

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
