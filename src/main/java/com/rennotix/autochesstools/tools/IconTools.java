package com.rennotix.autochesstools.tools;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.ConfigModel;

/**
 * 图片地址与头像加载
 */
public class IconTools {

    /**
     * The address an image is loaded from. Full addresses stay as they are; a stored object's key
     * ("/dir/name.png", as BaseNetUtils' uploads hand back) is read from the storage endpoint's
     * bucket given by the config.
     */
    public static Object getReaUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url == null ? "" : url;
        }
        ConfigModel configModel = CacheDataManage.getInstance().getConfigModel();
        if (configModel == null || configModel.getOssConfig() == null || TextUtils.isEmpty(configModel.getOssConfig().getEndPoint())) {
            return url;
        }
        ConfigModel.OssConfigBean oss = configModel.getOssConfig();
        return oss.getEndPoint() + "/" + oss.getBucketName() + (url.startsWith("/") ? url : "/" + url);
    }

    /** A round avatar; the placeholder shows while it loads and when there is none. */
    public static void LoadAvatarImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.hh_default_avatar).error(R.drawable.hh_default_avatar);
        Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(getReaUrl(url)).apply(options).into(imageView);
    }

    /** An avatar with rounded corners of the given radius (px). */
    public static void LoadRadioAvatarImage(ImageView imageView, String url, int radius) {
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(Math.max(radius, 1)))
                .placeholder(R.drawable.hh_default_avatar).error(R.drawable.hh_default_avatar);
        Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(getReaUrl(url)).apply(options).into(imageView);
    }
}
