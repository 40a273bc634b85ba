/*
 * An ImageView that draws the border drawable with 1px padding and always measures as a square one
 * third of the screen width, ignoring the measure specs from its parent.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.valtetor.dm78.R;

/**
 * Square image with a border, a third of the screen width wide.
 */
public class WH3ImageView extends ImageView {

    public WH3ImageView(Context context) {
        this(context, null);
    }

    public WH3ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WH3ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border));
        // The 1px inset keeps the image from covering the border.
        setPadding(1, 1, 1, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthScreen = ScreenUtils.getScreenWidth();
        // Integer division already floors, so a 1080px screen gives 360 and 1081px also gives 360.
        int width = (int) Math.floor(widthScreen / 3);
        setMeasuredDimension(width, width);
    }
}
