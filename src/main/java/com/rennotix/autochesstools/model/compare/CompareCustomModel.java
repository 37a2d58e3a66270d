/*
 * Describes one custom game mode a room can use: its code, version, author and description, all
 * kept as plain mutable strings with no checks on any of them.
 */
package com.rennotix.autochesstools.model.compare;

/**
 * 自定义房间使用的玩法
 */
public class CompareCustomModel {

    private String strategyCode;//玩法编码
    /**
     * Held as text, so any numeric ordering of versions has to be done by callers.
     */
    private String version;//版本
    private String createdBy;//作者
    private String description;//介绍

    public String getStrategyCode() {
        return strategyCode;
    }

    public void setStrategyCode(String strategyCode) {
        this.strategyCode = strategyCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
