/*
 * Provides a Glide bitmap transformation that first center-crops to the requested size. It then
 * paints the crop through a bitmap shader as a rounded rectangle on a transparent bitmap, and
 * paints square patches back over any corners flagged as excepted. The radius and the four flags
 * make up both the disk cache key and equals/hashCode, so loads with different settings are cached
 * separately.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crops the picture and rounds its corners by the given radius (px);
 * setExceptCorner keeps chosen corners square.
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    /**
     * All four flags start false, so every corner is rounded until setExceptCorner says otherwise.
     */
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** true keeps that corner square. */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The bitmap comes from Glide's pool so it can be reused; the output has the cropped size,
        // not the source's.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, since the pixels outside the rounded shape stay
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the shader, every shape drawn copies the cropped picture's pixels at the same
        // position, so the later rectangles fill corners with the picture rather than a flat
        // colour.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float w = source.getWidth(), h = source.getHeight();
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Example: with radius 20 and width 200, this rectangle covers x 180–200 and y 0–20,
        // squaring the top-right corner.
        if (exceptRightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (exceptRightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever any field that affects the output changes, or Glide would
        // return a cached bitmap made with other settings.
        messageDigest.update(("CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius
                && ((CornerTransform) o).exceptLeftTop == exceptLeftTop && ((CornerTransform) o).exceptRightTop == exceptRightTop
                && ((CornerTransform) o).exceptLeftBottom == exceptLeftBottom && ((CornerTransform) o).exceptRightBottom == exceptRightBottom;
    }

    @Override
    public int hashCode() {
        // The corner flags take the weights 8, 4, 2 and 1, so distinct flag sets with the same
        // radius hash differently, consistent with equals.
        return Float.floatToIntBits(radius) * 31 + (exceptLeftTop ? 8 : 0) + (exceptRightTop ? 4 : 0) + (exceptLeftBottom ? 2 : 0) + (exceptRightBottom ? 1 : 0);
    }
}
