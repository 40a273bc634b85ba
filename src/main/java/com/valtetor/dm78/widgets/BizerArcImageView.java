/*
 * An image view that paints its bitmap through a BitmapShader clipped to a path. The path is a
 * rectangle down to height minus ArcHeight, closed by a quadratic curve that bulges downward, and
 * an optional transparent-to-black gradient mask is drawn over the same path. Every setImage* call
 * turns the image into mBitmap and rebuilds the shader. Size changes recompute the curve points.
 * Scale setters and setAutoCaluRatioTarget only take effect at the next shader rebuild, so they
 * must be called before the image is set.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.valtetor.dm78.R;

public class BizerArcImageView extends AppCompatImageView {

    private String TAG = BizerArcImageView.class.getName();

    private int ArcHeight = 50;
    private float mTargetYHeight;
    private float mTargetXwidth;
    private float mScaleXRatio = 1;
    private float mScaleYRatio = 1;
    private boolean mIsAutoCaulateRatioHeight = false;
    private boolean mIsAutoCaulateRatioWidth = false;
    /**
     * This alpha is applied to the mask paint on every draw.
     */
    private int mDefaultMaxMaskAlpha = 147;// 默认遮罩的最大alpha
    private boolean mIsShowMask = true;
    private Paint mMaskPaint;
    private LinearGradient mMaskLinearGradient;
    private BitmapShader mShader;
    private Bitmap mBitmap;
    private Paint paint;
    private int width;
    private int height;


    private PointF startPoint;
    private PointF endPoint;
    private PointF controlPoint;
    private Path path;
    /**
     * This starts at 0 and is applied to the bitmap paint, so the image stays transparent until
     * setBmpAlpha gives it a nonzero value.
     */
    private int mAlpha;

    public BizerArcImageView(Context context) {
        super(context);
        init();
    }

    public BizerArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BizerArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 按缩放比例创建背景图片的着色器
     */
    private void createBitmapShader() {
        // An auto ratio overwrites any fixed ratio on its axis. A 1080-pixel target width and a
        // 540-pixel-wide bitmap give an x ratio of 2.0. CLAMP repeats the edge pixels past the
        // scaled bitmap.
        if (mBitmap != null) {
            Matrix matrix = new Matrix();
            if (mIsAutoCaulateRatioWidth) {
                mScaleXRatio = (float) (mTargetXwidth / (mBitmap.getWidth() * 1.0));
            }
            if (mIsAutoCaulateRatioHeight) {
                mScaleYRatio = (float) (mTargetYHeight / (mBitmap.getHeight() * 1.0));
            }
            matrix.setScale(mScaleXRatio, mScaleYRatio);
            mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mShader.setLocalMatrix(matrix);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        // A drawable with no intrinsic size is rendered into a 1x1 bitmap, which CLAMP then
        // stretches as a single colour.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {

        paint = new Paint();
        paint.setAntiAlias(true);

        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
        controlPoint = new PointF(0, 0);

        path = new Path();
        // The superclass constructor may have set an image before the scale ratios were initialized.
        createBitmapShader();

    }

    /**
     * Take width 1080, height 600 and ArcHeight 50. The rectangle spans y 0 to 550, and the curve
     * runs from (0, 550) to (1080, 550) with its control point at (540, 650). At its midpoint the
     * curve reaches y = 0.25·550 + 0.5·650 + 0.25·550 = 600, exactly the bottom edge.
     */
    private void setArcPathHeight() {
        path.reset();
        path.moveTo(0, 0);
        path.addRect(0, 0, width, height - ArcHeight, Path.Direction.CCW);
        startPoint.x = 0;
        startPoint.y = height - ArcHeight;
        endPoint.x = width;
        endPoint.y = height - ArcHeight;
        // Integer division drops the half pixel when the width is odd.
        controlPoint.x = width / 2;
        controlPoint.y = height + ArcHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view draws nothing until a bitmap exists, and super.onDraw is not called.
        if (mBitmap != null) {
            paint.setShader(mShader);
            paint.setAlpha(mAlpha);
            path.moveTo(startPoint.x, startPoint.y);
            path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
            canvas.drawPath(path, paint);
            if (mIsShowMask) {
                if (mMaskPaint == null) {
                    mMaskPaint = new Paint();
                }

                mMaskPaint.setAntiAlias(true);
                // The gradient is built once, from the height at the first draw, and kept after
                // later size changes.
                if (mMaskLinearGradient == null) {
                    mMaskLinearGradient = new LinearGradient(0, 0, 0, getHeight(), getResources().getColor(R.color.transparent), getResources().getColor(R.color.black_no_alpha), Shader.TileMode.REPEAT);
                }
                mMaskPaint.setShader(mMaskLinearGradient);
                mMaskPaint.setAlpha(mDefaultMaxMaskAlpha);
                canvas.drawPath(this.path, mMaskPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc depends on the view size, so the points are recomputed here before the redraw.
        width = w;
        height = h;
        setArcPathHeight();
        invalidate();
    }

    /**
     * 释放资源函数
     */
    public void release() {
        // After release, onDraw draws nothing until a new image is set.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    /**
     * 设置弧高
     *
     * @param arcHeight
     */
    public void setArcHeight(int arcHeight) {
        // The path is rebuilt here, but no redraw is requested, so the new height shows at the
        // next invalidate.
        this.ArcHeight = arcHeight;
        setArcPathHeight();
    }

    public void setAutoCaluRatioTarget(float targetY, float targetX) {
        // A target of zero or less leaves that axis on its fixed ratio.
        if (targetY > 0) {
            mIsAutoCaulateRatioHeight = true;
            this.mTargetYHeight = targetY;
        }

        if (targetX > 0) {
            mIsAutoCaulateRatioWidth = true;
            this.mTargetXwidth = targetX;
        }
    }

    /**
     * 设置背景图片透明度
     *
     * @param alpha
     */
    public void setBmpAlpha(int alpha) {
        this.mAlpha = alpha;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = drawableToBitmap(getDrawable());
        createBitmapShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(getDrawable());
        createBitmapShader();
    }

    /**
     * The resource is decoded directly without calling super. Only the shader bitmap changes, and
     * no redraw is requested.
     */
    @Override
    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        Log.i(">>>>> ", ">>>> ");
        createBitmapShader();
    }

    public void setMaskVisible(boolean visible) {
        this.mIsShowMask = visible;
    }

    /**
     * This value is used only at the next shader rebuild, and it is overwritten if an auto ratio
     * is active for this axis.
     */
    public void setScaleXRatio(float scaleXRatio) {
        mScaleXRatio = scaleXRatio;
    }

    public void setScaleYRatio(float scaleYRatio) {
        mScaleYRatio = scaleYRatio;
    }
}
