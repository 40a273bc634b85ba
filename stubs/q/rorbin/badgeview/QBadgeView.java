// Stand-in for BadgeView 1.1.x, which no registry serves: only what this project calls.
package q.rorbin.badgeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A red badge (a number or a dot) in a corner of its target view. bindTarget puts it in the
 * target's overlay, so the target keeps its place, id and layout; the badge is drawn over the
 * target's content and moves and resizes with it.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mOverlay = new OverlayDrawable();
    private View mTarget;
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(dp(11));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mOverlay);
            mTarget.removeOnLayoutChangeListener(mFitTarget);
        }
        mTarget = targetView;
        mOverlay.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        // The target's view tree is left as it is here; the library instead takes the target out
        // of its parent and puts it, with the badge, in a new container in the target's place.
        targetView.getOverlay().add(mOverlay);
        targetView.addOnLayoutChangeListener(mFitTarget);
        return this;
    }

    private final OnLayoutChangeListener mFitTarget = (v, l, t, r, b, oldL, oldT, oldR, oldB) ->
            mOverlay.setBounds(0, 0, r - l, b - t);

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        mOverlay.setAlpha(255);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any Gravity flags are kept in this stub. The library throws IllegalStateException for
        // any value outside its fixed set of corner, edge-centre and centre placements.
        mGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        if (animate && mTarget != null && mBadgeNumber != 0) {
            // The animated hide here is a 200 ms fade. In the library, an animated hide breaks the
            // badge apart in an explosion-like animation.
            ValueAnimator fade = ValueAnimator.ofInt(255, 0).setDuration(200);
            fade.addUpdateListener(a -> {
                mOverlay.setAlpha((Integer) a.getAnimatedValue());
                if (a.getAnimatedFraction() >= 1f) {
                    setBadgeNumber(0);
                }
            });
            fade.start();
        } else {
            setBadgeNumber(0);
        }
    }

    private void refresh() {
        invalidate();
        mOverlay.invalidateSelf();
    }

    /** The badge laid out in the target's bounds: a dot, or a pill around the number. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        String text = mBadgeNumber < 0 ? null : mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        int height = text == null ? dp(8) : (int) (metrics.descent - metrics.ascent) + dp(4);
        int width = text == null ? height : Math.max(height, (int) mTextPaint.measureText(text) + dp(10));
        Rect container = new Rect(dp(1), dp(1), getWidth() - dp(1), getHeight() - dp(1));
        Rect badge = new Rect();
        Gravity.apply(mGravity, width, height, container, badge, getTargetLayoutDirection());
        RectF shape = new RectF(badge);
        canvas.drawRoundRect(shape, height / 2f, height / 2f, mBackgroundPaint);
        if (text != null) {
            float baseline = shape.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, shape.centerX(), baseline, mTextPaint);
        }
    }

    private int getTargetLayoutDirection() {
        return mTarget != null ? mTarget.getLayoutDirection() : getLayoutDirection();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws this badge view, sized to the target, in the target's overlay. */
    private class OverlayDrawable extends Drawable {
        private int mAlpha = 255;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (getWidth() != bounds.width() || getHeight() != bounds.height()) {
                layout(0, 0, bounds.width(), bounds.height());
            }
            if (mAlpha < 255) {
                canvas.saveLayerAlpha(new RectF(bounds), mAlpha);
                QBadgeView.this.draw(canvas);
                canvas.restore();
            } else {
                QBadgeView.this.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
