/*
 * Plain data holder for one cell of a sign-in calendar: the day of the month, and two flags saying
 * whether that day is today and whether it has been signed.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 签到日历中的一天
 */
public class SignDayModel {

    private int time;//几号
    private boolean today;//是否今天
    private boolean signed;//是否已签到

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
