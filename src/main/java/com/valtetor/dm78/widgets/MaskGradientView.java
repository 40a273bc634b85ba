/*
 * Frame layout that paints a rounded-corner vertical gradient under its children, running from the
 * transparent colour at the top to the black_no_alpha colour at the bottom. The corner radius is
 * read from the MaskGradientView style attribute, and onSizeChanged records the size that onDraw
 * uses for both the rectangle and the gradient.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.valtetor.dm78.R;

public class MaskGradientView extends FrameLayout {
    /**
     * Default corner radius in dp, converted to pixels when the attribute is absent: at density 2
     * it becomes 20 px.
     */
    private static final int BODER_RADIUS_DEFAULT = 10;
    private Paint mMaskPaint=new Paint();
    private LinearGradient mMaskLinearGradient;
    private int mBorderRadius;
    private RectF mRectF=new RectF();
    private int width;// view的宽度
    private int height;// view的高度
    public MaskGradientView(Context context) {
        this(context,null);
    }

    public MaskGradientView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaskGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.MaskGradientView);
        mBorderRadius=ta.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODER_RADIUS_DEFAULT,
                        getResources().getDisplayMetrics()));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is built once, from the height at the first draw, so later height changes
        // keep the old gradient length.
        if (mMaskLinearGradient == null) {
            mMaskLinearGradient = new LinearGradient(0, 0, 0, height,
                    getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.black_no_alpha),
                    Shader.TileMode.REPEAT);
        }
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setShader(mMaskLinearGradient);
        mMaskPaint.setColor(Color.RED);
        // With a shader set, the shader supplies the colours, and this alpha of 147 out of 255
        // dims the whole mask.
        mMaskPaint.setAlpha(147);
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = width;
        mRectF.bottom = height;
        canvas.drawRoundRect(mRectF,mBorderRadius,mBorderRadius,mMaskPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width=w;
        height=h;
    }
}
