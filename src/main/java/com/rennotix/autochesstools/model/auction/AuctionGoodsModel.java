/*
 * Describes one giftable game item: id, numeric code, name and icon, plus a checked flag for
 * selection. Its itemId and code match the two fields of AuctionGoodsGiveFeeModel, so a selected
 * item can be reduced to that smaller form.
 */
package com.rennotix.autochesstools.model.auction;

import java.io.Serializable;

/**
 * 可赠送的游戏物品
 */
public class AuctionGoodsModel implements Serializable {

    private String itemId;//物品id
    private int code;//物品编码
    private String name;//物品名称
    private String icon;//物品图标
    /**
     * Holds UI selection state, not item data. It starts false and changes only through
     * setChecked.
     */
    private boolean checked;//是否选中

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
