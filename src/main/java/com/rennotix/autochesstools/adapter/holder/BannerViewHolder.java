/*
 * Same pattern as the community banner: createView keeps the image and title views that onBind
 * fills, here with the linked item's title. The title view stays visible even when the title is
 * empty, unlike the community variant.
 */
package com.rennotix.autochesstools.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.BannerModel;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.view.banner.holder.MZViewHolder;

/**
 * 资讯 banner 页：图片与对应资讯的标题
 */
public class BannerViewHolder implements MZViewHolder<BannerModel> {

    private ImageView ivBanner;
    private TextView tvTitle;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.heihe_item_banner, null);
        ivBanner = view.findViewById(R.id.iv_banner);
        tvTitle = view.findViewById(R.id.tv_banner_title);
        return view;
    }

    @Override
    public void onBind(Context context, int position, BannerModel data) {
        // A missing linked item shows an empty title.
        tvTitle.setText(data.getJsonObject() == null ? "" : data.getJsonObject().getTitle());
        // Center-cropped, with the placeholder shown both while loading and after a failure.
        Glide.with(context.getApplicationContext()).load(IconTools.getReaUrl(data.getImg()))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder))
                .into(ivBanner);
    }
}
