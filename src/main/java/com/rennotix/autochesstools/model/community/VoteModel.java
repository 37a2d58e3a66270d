/*
 * Describes one poll option: its two numbers, its text, its vote count and whether the current
 * user picked it, as mutable Serializable state.
 */
package com.rennotix.autochesstools.model.community;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VoteModel implements Serializable {

    private String no;//发布时的选项序号
    private String optionNo;//选项编号
    private String descr;//选项内容
    /**
     * An int with no bounds checked, so a negative count is stored as given.
     */
    private int num;//选项票数
    private boolean ischeck;//是否选中

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOptionNo() {
        return optionNo;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * The accessors are isIscheck and setIscheck, so bean-style tools name this property
     * "ischeck".
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
