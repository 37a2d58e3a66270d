/*
 * Plain data holder for one sign-in record, with the time kept as a string rather than a long.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 签到记录
 */
public class SignRecordModel {

    private String createTime;//签到时间，毫秒时间戳

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
