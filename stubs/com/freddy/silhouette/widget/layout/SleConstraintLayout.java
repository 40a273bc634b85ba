// Stand-in for Silhouette, which no registry serves: only what this project calls.
// A plain ConstraintLayout.
package com.freddy.silhouette.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SleConstraintLayout extends ConstraintLayout {
    public SleConstraintLayout(Context context) {
        super(context);
    }

    public SleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
