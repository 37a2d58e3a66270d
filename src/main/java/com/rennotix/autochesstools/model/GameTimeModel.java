/*
 * Wraps a single long count of time spent online, read and written through one getter and one
 * setter.
 */
package com.rennotix.autochesstools.model;

/**
 * 游戏时长
 */
public class GameTimeModel {

    private long onlineTimes;//在线时长（秒）

    public long getOnlineTimes() {
        return onlineTimes;
    }

    public void setOnlineTimes(long onlineTimes) {
        this.onlineTimes = onlineTimes;
    }
}
