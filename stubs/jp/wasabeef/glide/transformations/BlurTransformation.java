// Stand-in for glide-transformations 2.0.x (the Glide 3 line), which no registry serves: only what this project calls.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs a bitmap for Glide 3: it is first scaled down by {@code sampling} (1 keeps the size), then
 * each channel is averaged three times over a box of {@code 2 * radius + 1} pixels, across and
 * down, which comes close to a Gaussian blur.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        blur(bitmap, radius);
        return bitmap;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    private static void blur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            blurRowsTransposed(pixels, transposed, width, height, radius);
            blurRowsTransposed(transposed, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages every row of {@code src} ({@code width} by {@code height}) over a sliding window of
     * {@code 2 * radius + 1} pixels, repeating the edge pixels beyond the ends, and writes the
     * rows as columns of {@code dst} ({@code height} by {@code width}).
     */
    private static void blurRowsTransposed(int[] src, int[] dst, int width, int height, int radius) {
        int window = 2 * radius + 1;
        int last = width - 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), last)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, last)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
