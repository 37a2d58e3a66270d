/*
 * Holds one stored setting as a key/value pair of strings, scoped by server address, app id,
 * language and version. isDownLoad is a String, not a boolean, so its flag values are whatever
 * text the writing code picks. No field is checked, each setter stores its argument as given, and
 * a new instance holds 0 as its id.
 */
package com.rennotix.autochesstools.model.db;

/**
 * A key/value setting stored by BaseConfigUtils, such as the last server address.
 */
public class BaseConfigDbModel {

    private long id;

    private String serverUrl;

    private String appId;

    /**
     * Key and value are both strings, so numbers or flags must be converted by callers on the way
     * in and out.
     */
    private String key;

    private String value;

    private String language;

    /**
     * Held as text, so any ordering of versions has to be done by callers.
     */
    private String version;

    private String isDownLoad;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }
}
