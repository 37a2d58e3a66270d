/*
 * Plain data holder for one country or region entry: an id, a display name and a flag image
 * address, plus a selection flag that is set on the device rather than received.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 国家/地区
 */
public class CountryModel {

    private String id;//国家id
    private String name;//名称
    private String url;//国旗
    private boolean ischecked;//是否选中，本地计算

    public CountryModel() {
    }

    /**
     * Leaves ischecked at false, so a newly built entry starts unselected.
     */
    public CountryModel(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
