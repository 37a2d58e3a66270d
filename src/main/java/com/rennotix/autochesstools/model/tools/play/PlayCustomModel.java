/*
 * Holds the fields of a play mode submission: its code, name, cover, description, config file
 * name, status, mode and version. It is a plain mutable bean without checks, so the int fields
 * start at 0 and the text fields at null until they are set. It has the same fields as
 * PlayManageModel but does not implement Serializable, so it cannot go into a Bundle through
 * putSerializable.
 */
package com.rennotix.autochesstools.model.tools.play;

/**
 * 玩法投稿内容
 */
public class PlayCustomModel {

    private String strategyCode;//玩法编码
    private String name;//名称
    private String cover;//封面
    private String description;//描述
    private String fileName;//配置文件
    /**
     * Stored as a raw int; this class gives its values no meaning.
     */
    private int status;//状态
    private String mode;//类型
    private int version;//版本

    public String getStrategyCode() {
        return strategyCode;
    }

    public void setStrategyCode(String strategyCode) {
        this.strategyCode = strategyCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
