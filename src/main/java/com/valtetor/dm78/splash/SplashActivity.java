/*
 * Shows a splash screen. When the window first gains focus, a circular reveal grows the background
 * image out from a point near the icon over three seconds, while the icon fades out over two. When
 * the reveal ends, it opens MainActivity and closes itself. A flag keeps the sequence from running
 * again on later focus changes.
 */
package com.valtetor.dm78.splash;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.utils.SizeUtils;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.NormalActivity;
import com.valtetor.dm78.tab.MainActivity;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

public class SplashActivity extends NormalActivity {
    /**
     * Filled in by ButterKnife from the inflated layout, so it is unset until binding has run.
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_background)
    ImageView ivBackground;

    /**
     * Set once the reveal is launched, so that regaining focus later, for example after a dialog
     * closes, does not start the sequence a second time.
     */
    protected boolean hasAnimationStarted = false;

    @Override
    public View createRootView(Bundle savedInstanceState) {
        // No parent is passed, so the inflated root is returned unattached.
        return getLayoutInflater().inflate(R.layout.activity_splash,null);
    }

    @Override
    public void init() {

    }

    @Override
    public void operation() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, so by then ivBackground has real width and height for the
        // radius math. Only the first focused call starts the reveal.
        if (hasFocus && !hasAnimationStarted) {
            startCircularReveal();
        }
    }

    @TargetApi(21)
    private void startCircularReveal() {

        int[] location = new int[2];
        ivIcon.getLocationOnScreen(location);
        // The reveal centre is the icon's top-left screen position shifted by 24dp on both axes.
        int viewX = location[0] + SizeUtils.dp2px(24);
        int viewY = location[1] + SizeUtils.dp2px(24);
        // get the final radius for the clipping circle
        int dx = Math.max(viewX, ivBackground.getWidth() - viewX);
        // dx and dy measure from the centre to the farthest edge on each axis. For a 1080x1920
        // background and a centre at (540, 300), dx is max(540, 540) = 540 and dy is max(300,
        // 1620) = 1620.
        int dy = Math.max(viewY, ivBackground.getHeight() - viewY);
        // The radius is the distance to the farthest corner, so the circle covers the whole view
        // when it ends. With the numbers above, hypot(540, 1620) is about 1707.6.
        float finishRadius = (float) Math.hypot(dx, dy);

        SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(ivBackground, viewX, viewY, 0, finishRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000);
        animator.start();

        // The icon fade lasts 2000 ms against the reveal's 3000 ms, so the icon is gone before the
        // background finishes opening.
        startAlphaAnimation(1,0,ivIcon);

        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                Toast.makeText(SplashActivity.this, "onAnimationStart", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationEnd() {
                Toast.makeText(SplashActivity.this, "onAnimationEnd", Toast.LENGTH_SHORT).show();
                // finish() removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAnimationCancel() {
                Toast.makeText(SplashActivity.this, "onAnimationCancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationRepeat() {
                Toast.makeText(SplashActivity.this, "onAnimationRepeat", Toast.LENGTH_SHORT).show();
            }
        });
        hasAnimationStarted = true;
    }

    /**
     * 渐隐效果
     * @param from
     * @param to
     * @param view
     */
    private void startAlphaAnimation(int from, int to, View view){
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(2000);
        // setFillAfter keeps the final alpha, so the view stays at the end value instead of
        // snapping back to full opacity. The int arguments widen to the float alpha values.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(alphaAnimation);
    }
}
