/*
 * Vertical list of text items with a single selection. setData builds one TextView per string,
 * tags each with its index and spaces them by mGeHeight. A click, or setSelectedPos, unmarks the
 * previous item, marks the new one with a left drawable and the selected state, records it in
 * mPrePos and then notifies the listener.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.utils.DensityUtil;

import java.util.List;

/**
 * 左侧选择控件
 */
public class LeftSelectLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private OnLeftSelectLayoutClickListener mOnLeftSelectLayoutClickListener;
    /**
     * Starts at 0 and is not reset by setData, so the first selection after new data unmarks
     * whatever child now sits at that index.
     */
    private int mPrePos = 0;
    private int mGeHeight;

    public LeftSelectLayout(Context context) {
        this(context, null);
    }

    public LeftSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);

        // Reads the gap from index 0 of the LeftSelectLayoutGeHeight styleable, falling back to
        // 5dp when the attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LeftSelectLayoutGeHeight, defStyleAttr, 0);

        mGeHeight = (int) typedArray.getDimension(0, DensityUtil.dip2px(context, 5.0F));

        typedArray.recycle();
    }


    /**
     * Order matters: the old item is cleared before the new one is marked, so passing the same
     * position leaves it selected. The listener hears of the change only after mPrePos is updated.
     */
    private void setSelectWithListener(int position) {
        setSelected(mPrePos, false);
        setSelected(position, true);

        mPrePos = position;

        if (mOnLeftSelectLayoutClickListener != null) {
            mOnLeftSelectLayoutClickListener.OnLeftSelectItemClick(position);
        }

    }

    private void setSelected(int pos, boolean isSelect) {
        TextView textView = (TextView) getChildAt(pos);
        if (isSelect) {
            Drawable drawable = getResources().getDrawable(R.drawable.select_layout_drawable_left);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setSelected(true);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.unselect_layout_drawable_left);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the unselect path tolerates a missing child, which covers a stale mPrePos left
            // after setData shrinks the list.
            if (textView != null) {
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in setData. Any view without one cannot use this
        // listener.
        int pos = (Integer) v.getTag();
        setSelectWithListener(pos);
    }

    /**
     * Replaces all children. Every item except the last gets a bottom margin of mGeHeight, so 3
     * strings put gaps below items 0 and 1.
     */
    public void setData(List<String> keysList) {
        int size = keysList.size();
        removeAllViews();

        for (int i = 0; i < size; i++) {
            LayoutParams params;
            TextView textView = ((TextView) LayoutInflater.from(mContext).inflate(R.layout.left_select_child_view, this, false));
            textView.setTag(i);
            textView.setText(keysList.get(i));
            textView.setOnClickListener(this);
            addView(textView);
            params = (LayoutParams) textView.getLayoutParams();
            if (i != size - 1) {
                params.bottomMargin = mGeHeight;
            }
        }
    }

    public void setOnLeftSelectLayoutClickListener(OnLeftSelectLayoutClickListener listener) {
        mOnLeftSelectLayoutClickListener = listener;
    }

    public interface OnLeftSelectLayoutClickListener {
        void OnLeftSelectItemClick(int position);
    }

    public void setSelectedPos(int newPos) {
        // Out-of-range or empty cases return silently. A valid position also fires the listener,
        // just like a user click.
        if (getChildCount() == 0 || newPos < 0 || newPos >= getChildCount()) {
            return;
        }
        setSelectWithListener(newPos);
    }
}
