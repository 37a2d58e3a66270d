/*
 * Glide-backed image loading for the PictureSelector image picker, which calls it through its
 * ImageEngine interface. One instance is created on the first createGlideEngine call and returned
 * from then on. Plain previews, gifs, folder covers and grid cells each hand the URL straight to
 * Glide. The long-image preview first decodes a bitmap, then shows it in either the long-image
 * view or the ordinary one depending on its shape, and tells the optional callback when loading
 * starts and ends.
 */
package com.rennotix.autochesstools.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.rennotix.autochesstools.R;

/**
 * 图片选择器（PictureSelector）的图片加载：交给 Glide
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览：高度超过宽度 3 倍的长图交给长图控件显示，其它仍由 imageView 显示
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Without a long-image view there is nowhere to put a tall picture, so the plain preview
        // is used and the callback is never called.
        if (longImageView == null) {
            loadImage(context, url, imageView);
            return;
        }
        if (callback != null) {
            callback.onShowLoading();
        }
        // Decoding to a Bitmap gives the width and height needed to choose the view before
        // anything is shown.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Long means strictly taller than three widths: a 1080 x 4000 bitmap is long (4000
                // > 3240), while 1080 x 3240 goes to imageView. Only one of the two views stays
                // visible.
                boolean isLong = resource.getHeight() > resource.getWidth() * 3;
                longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The loading indicator is hidden on failure as on success; neither view is
                // changed, so both keep what they showed before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 预览，无加载回调（v2.7.3-rc05 的接口有此方法，之后的版本没有，故不标 @Override）
     */
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        loadImage(context, url, imageView, longImageView, null);
    }

    /**
     * 预览 gif（v2.7.3-rc05 的接口有此方法）
     */
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the cell and the placeholder shows until the image arrives; the grid
        // cell below uses the same request.
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.hh_image_placeholder).into(imageView);
    }

    /**
     * 图片列表格子
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.hh_image_placeholder).into(imageView);
    }
}
