package com.shuyu.textutillib.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.textutillib.SmileUtils;

/**
 * 能插入表情的输入框：表情以名字写进文本，显示成图片。
 */
public class EditTextEmoji extends AppCompatEditText {

    public EditTextEmoji(Context context) {
        super(context);
    }

    public EditTextEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the expression name, shown as its image a little larger than the text, in place of the
     * selection (at the cursor when nothing is selected), and moves the cursor after it.
     */
    public void insertIcon(String name) {
        Editable text = getText();
        if (text == null || name == null) {
            return;
        }
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        text.replace(start, end, SmileUtils.getSmiledText(getContext(), name, (int) (getTextSize() * 1.2f)));
        setSelection(Math.min(start + name.length(), text.length()));
    }
}
