// Stand-in for Silhouette, which no registry serves: only what this project calls.
// A plain LinearLayout.
package com.freddy.silhouette.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SleLinearLayout extends LinearLayout {
    public SleLinearLayout(Context context) {
        super(context);
    }

    public SleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
