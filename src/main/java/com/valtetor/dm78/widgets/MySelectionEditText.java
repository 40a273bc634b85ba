/*
 * Edit text that forces the cursor to the end of its text after every selection change, so taps
 * and drag selections collapse to the end.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MySelectionEditText extends AppCompatEditText {
    private long lastTime=0;
    public MySelectionEditText(Context context) {
        super(context);
    }

    public MySelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Placing the cursor at the text length keeps typing and deleting at the end of the text.
        setSelection(getText().length());
    }
}
