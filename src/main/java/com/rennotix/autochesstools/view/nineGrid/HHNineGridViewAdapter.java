/*
 * Holds the picture list for an HHNineGridView, which calls back here to load each cell's
 * thumbnail and to handle taps. A tap opens HHImagePreviewActivity on the whole list, starting at
 * the tapped index.
 */
package com.rennotix.autochesstools.view.nineGrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.ImageInfo;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.tools.IconTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a nine-picture grid: loads each thumbnail, and a tapped picture opens the
 * preview of all of them at that one.
 */
public class HHNineGridViewAdapter {

    private final Context context;
    private final List<ImageInfo> imageInfo;

    public HHNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        // A null list becomes an empty one, so the grid simply shows no cells.
        this.imageInfo = imageInfo == null ? new ArrayList<>() : imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    void onDisplayImage(ImageView imageView, ImageInfo info) {
        // Thumbnails are center-cropped to fill the cells, and the same placeholder is shown while
        // loading and after an error.
        Glide.with(context.getApplicationContext()).load(IconTools.getReaUrl(info.getThumbnailUrl()))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder))
                .into(imageView);
    }

    void onImageItemClick(int index) {
        Intent intent = new Intent(context, HHImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list is passed as Serializable, so it must be a serializable List such as an
        // ArrayList. The preview reads it back under the same key.
        bundle.putSerializable(HHImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(HHImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The opening animation can only be set on an Activity; from any other context the default
        // transition plays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.ly_anim_bottom_open, R.anim.ly_anim_silent);
        }
    }
}
