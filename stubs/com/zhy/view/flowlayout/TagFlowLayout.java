// Stand-in for hongyang FlowLayout 1.0.x, which no registry serves: only what this project calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A FlowLayout whose tags come from a TagAdapter; a tap on a tag goes to the OnTagClickListener. */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /** Returns whether the tap was handled. */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(null);
        }
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this::showTags);
        }
        showTags();
    }

    public TagAdapter<?> getAdapter() {
        return mTagAdapter;
    }

    private void showTags() {
        removeAllViews();
        if (mTagAdapter != null) {
            addTags(mTagAdapter);
        }
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            int position = i;
            // Tapping a tag only calls the listener in this stub; the library's TagFlowLayout
            // wraps each tag in its own container and also toggles the tag's checked state.
            tag.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }
}
