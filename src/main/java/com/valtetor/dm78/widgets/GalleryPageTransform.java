/*
 * Shrinks and fades each ViewPager page by its offset from the centre slot, reaching the set scale
 * and alpha (0.9 and 0.5 unless the setters change them) one slot away.
 */
package com.valtetor.dm78.widgets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class GalleryPageTransform implements ViewPager.PageTransformer{
    private float mScaleMax = 0.9f;
    private float mAlphaMax = 0.5f;

    public void setAlphaMax(float mAlphaMax){
        this.mAlphaMax=mAlphaMax;
    }
    public void setScaleMax(float mScaleMax){
        this.mScaleMax=mScaleMax;
    }
    @Override
    public void transformPage(View view, float position) {
        int pagerWidth = view.getWidth();
        int pagerHeight = view.getHeight();

        // The cast truncates toward zero, so only offsets strictly between -2 and 2 are
        // transformed, and pages farther out keep whatever look they last had.
        int currentPage = (int) position;


        if (currentPage < -1 || currentPage > 1)
            return;


        float scale, alpha;


        // Both sides shrink alike: with a scale of 0.9, offset -0.5 or 0.5 gives 0.95, and offset
        // 1 gives 0.9.
        scale = position < 0 ? 1 + (1 - mScaleMax) * position : 1 + (mScaleMax - 1) * position;

        alpha = position < 0 ? 1 + (1 - mAlphaMax) * position : 1 + (mAlphaMax - 1) * position;

        // Left pages pivot on their right edge and right pages on their left edge, so shrinking
        // pulls them toward the centre page.
        if (position < 0) {
            ViewCompat.setPivotX(view, pagerWidth);
        } else {
            ViewCompat.setPivotX(view, 0);
        }

        // 设置viewpager的中心点部分

        ViewCompat.setPivotY(view, pagerHeight/ 2);

        ViewCompat.setScaleX(view, scale);
        ViewCompat.setScaleY(view, scale);
        ViewCompat.setAlpha(view, Math.abs(alpha));
    }
}
