/*
 * Holds one rank tier for display: its name, the level text within that tier, and two badge
 * images, a normal one and a large one. Both badges are stored as ints, not as text.
 */
package com.rennotix.autochesstools.model;

/**
 * 段位：名称、段位内等级与奖牌图标
 */
public class CupModel {

    private String cupName;//段位名称
    private String cupValue;//段位内等级
    /**
     * Typed as an int despite its name; imageurlbig below is typed the same way.
     */
    private int imageurl;//奖牌
    private int imageurlbig;//大奖牌

    public String getCupName() {
        return cupName;
    }

    public void setCupName(String cupName) {
        this.cupName = cupName;
    }

    public String getCupValue() {
        return cupValue;
    }

    public void setCupValue(String cupValue) {
        this.cupValue = cupValue;
    }

    public int getImageurl() {
        return imageurl;
    }

    public void setImageurl(int imageurl) {
        this.imageurl = imageurl;
    }

    public int getImageurlbig() {
        return imageurlbig;
    }

    public void setImageurlbig(int imageurlbig) {
        this.imageurlbig = imageurlbig;
    }
}
