/*
 * A Glide bitmap transformation that first center-crops each image to the requested size, then
 * draws it as a rounded rectangle. The corner radius is fixed per instance in pixels, and it is
 * also written into the disk cache key, so images with different radii are cached apart.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

/**
 * Glide自定义圆角图片显示
 */
public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * Per instance, so each instance draws with its own radius.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int dp) {
        // 对资源图片，需要做一个density的转换
        float densityV = Resources.getSystem().getDisplayMetrics().density;
        // Converts dp to pixels with the system density; e.g. 8 dp at density 3.0 gives a 24-pixel
        // radius.
        radius = densityV * dp;
    }

    /**
     * 利用BitmapShader画圆角
     */
    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Reuses a same-sized ARGB_8888 bitmap from Glide's pool when one is available, otherwise
        // allocates one; ARGB keeps the cut-off corners transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 设置shader
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 抗锯齿
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // 画圆角
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the radius apply in output pixels rather than to the source size.
        Bitmap bitmap = com.bumptech.glide.load.resource.bitmap.TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    /**
     * Writes the class name and radius into the digest.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is appended as float text, e.g. "24.0", so each radius gives a different key.
        messageDigest.update((getClass().getName() + radius).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }
}
