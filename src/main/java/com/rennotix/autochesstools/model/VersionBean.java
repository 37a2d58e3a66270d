/*
 * Carries update information: the latest version text, a forced-update switch, the package
 * download address, release notes and a server address. The class is Serializable, so the whole
 * object can be passed along as one value.
 */
package com.rennotix.autochesstools.model;

import java.io.Serializable;

/**
 * 版本信息及服务器地址
 */
public class VersionBean implements Serializable {

    private String version;//最新版本号
    /**
     * A primitive boolean, so a missing value defaults to false, meaning the update is not forced.
     */
    private boolean versionUpdate;//是否强制更新
    private String apkUrl;//安装包地址
    private String note;//更新说明
    private String serverUrl;//服务器地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    public void setVersionUpdate(boolean versionUpdate) {
        this.versionUpdate = versionUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
