package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * Stand-in for NineGridView's ImageInfo (com.lzy.ninegrid), which no registry serves: one picture
 * of a nine-picture grid, its thumbnail and full-size addresses.
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
