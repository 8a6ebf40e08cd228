/*
 * A Glide transformation that centre-crops the image to the requested size, then draws it with
 * rounded corners whose radius is given in dp. The constructor turns dp into pixels once. equals,
 * hashCode and updateDiskCacheKey all include that pixel radius, so transforms with different
 * radii are cached apart.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆角图片：先居中裁剪，再按 dp 圆角绘制。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform";
    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super();
        // Example: 8 dp on a screen of density 2.0 gives 16 px; the same dp on another density
        // makes a different cache key.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales and crops to outWidth×outHeight first, so the rounded result has
        // exactly the requested size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A transparent pooled bitmap, so the cut-off corners stay see-through.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is appended as text, e.g. the ID followed by 16.0, so each radius gets its
        // own disk cache entry.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
