// Stand-in for hjq Toast 8.x, which no registry serves: only what this project calls.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The toast look: white text on a dark, rounded, slightly see-through box in the screen's centre. */
public class ToastAliPayStyle {

    private final Context context;

    public ToastAliPayStyle(Context context) {
        this.context = context;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /** The toast's view, showing text. */
    public View createView(CharSequence text) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEA000000);
        background.setCornerRadius(10 * density);
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setTextColor(0xEEFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(5);
        int horizontal = (int) (24 * density);
        int vertical = (int) (16 * density);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setText(text);
        return view;
    }
}
