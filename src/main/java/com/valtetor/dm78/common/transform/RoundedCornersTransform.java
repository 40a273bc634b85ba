/*
 * The constructor converts the dp radius to pixels once. transform centre-crops into a pooled
 * bitmap of the requested size, then paints that crop as a rounded rectangle onto a second
 * ARGB_8888 bitmap. Finally it hands the intermediate crop back to the pool.
 */
package com.valtetor.dm78.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners by
 * the given radius in dp; the cut corners are transparent.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final int radiusDp;
    private final float radiusPx;

    public RoundedCornersTransform(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // For example, 8 dp at density 2.0 gives a 16 px radius.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source with no known config falls back to ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, config), toTransform, outWidth, outHeight);

        // The second bitmap is always ARGB_8888, so the cut corners can be transparent even when
        // the crop has no alpha.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radiusPx, radiusPx, paint);
        // The crop is skipped when centerCrop returned the source itself, which must not be
        // recycled here; otherwise it is recycled if the pool refuses it.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // The dp radius is part of the cache key, so transforms with different radii are cached
        // separately.
        return getClass().getName() + radiusDp;
    }
}
