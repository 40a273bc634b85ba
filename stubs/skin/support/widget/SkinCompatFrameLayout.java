// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// A FrameLayout whose background resource follows the current skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import skin.support.SkinCompatManager;

public class SkinCompatFrameLayout extends FrameLayout implements SkinCompatSupportable {
    private int backgroundResId;

    public SkinCompatFrameLayout(Context context) {
        this(context, null);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        backgroundResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        backgroundResId = resId;
        super.setBackgroundResource(resId);
    }

    /**
     * Only a background resource given by android:background or setBackgroundResource follows the
     * skin here, where the library's widget does this through its background helper.
     */
    @Override
    public void applySkin() {
        if (backgroundResId != 0) {
            super.setBackgroundResource(SkinCompatManager.getTargetResId(getContext(), backgroundResId));
        }
    }
}
