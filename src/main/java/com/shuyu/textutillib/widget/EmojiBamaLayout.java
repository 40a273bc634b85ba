/*
 * Gets its pages, delete and send keys, dots and input handling from EmojiLayout. Only the list of
 * names changes, to the sticker names.
 */
package com.shuyu.textutillib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.textutillib.ExpressionUtils;

import java.util.List;

/**
 * 八马贴纸面板：与表情面板一样，列的是八马贴纸。
 */
public class EmojiBamaLayout extends EmojiLayout {

    public EmojiBamaLayout(Context context) {
        super(context);
    }

    public EmojiBamaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiBamaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base constructor calls this through buildPages before this subclass is set up, so it
     * must not depend on fields of this class.
     */
    @Override
    protected List<String> getExpressionKeys() {
        return ExpressionUtils.getBamaNames();
    }
}
