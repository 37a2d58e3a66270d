/*
 * Holds only an item's id and numeric code, the two values that identify it when a fee is computed
 * or a gift is sent.
 */
package com.rennotix.autochesstools.model.auction;

/**
 * 赠送的物品（计算手续费及赠送时上传）
 */
public class AuctionGoodsGiveFeeModel {

    private String itemId;//物品id
    private int code;//物品编码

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
}
