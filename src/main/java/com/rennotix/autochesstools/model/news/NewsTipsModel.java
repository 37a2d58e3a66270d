/*
 * Bean for one news tip whose three fields NewsTipsModel_Table maps to table columns.
 */
package com.rennotix.autochesstools.model.news;

/**
 * A news tip (category).
 */
public class NewsTipsModel {

    /**
     * The table adapter fills this long key after insert; 0 means not yet saved, and for 0 the
     * adapter's exists check returns false.
     */
    private long id;

    private String tipId;

    private String tipName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getTipName() {
        return tipName;
    }

    public void setTipName(String tipName) {
        this.tipName = tipName;
    }
}
