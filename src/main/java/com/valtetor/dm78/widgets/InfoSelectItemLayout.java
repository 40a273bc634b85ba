/*
 * Row of selectable items inflated from select_item_layout. After inflation, each child of ll_root
 * is tagged with its index and wired to onClick, which moves the selected state and reports a new
 * position to the registered listener. The first child starts out selected.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valtetor.dm78.R;

public class InfoSelectItemLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout mRootView;
    /**
     * Index of the child that is now selected; it starts at the first child, which onFinishInflate
     * selects.
     */
    private int mLastSelectPos=0;
    private OnSelectItemClickedListener mOnSelectItemClickedListener;
    public InfoSelectItemLayout(Context context) {
        this(context, null);
    }

    public InfoSelectItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.select_item_layout, this, true);
    }

    public OnSelectItemClickedListener getOnSelectItemClickedListener() {
        return mOnSelectItemClickedListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks leave the selection unchanged.
        if(mOnSelectItemClickedListener!=null){
            int pos=(Integer)v.getTag();
            // Clearing the old child before marking the new one keeps a repeat click on the same
            // child selected, and the listener hears only about changes: clicking 2 and then 2
            // again reports 2 once.
            mRootView.getChildAt(mLastSelectPos).setSelected(false);
            mRootView.getChildAt(pos).setSelected(true);
            if(mLastSelectPos!=pos){
                mOnSelectItemClickedListener.onSelectItemClicked(pos);
                mLastSelectPos=pos;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mRootView is looked up only here, and the framework calls this only when this layout
        // itself is inflated from XML.
        mRootView=(LinearLayout) findViewById(R.id.ll_root);
        int count=mRootView.getChildCount();
        for (int i=0;i<count;i++){
            mRootView.getChildAt(i).setTag(i);
            mRootView.getChildAt(i).setOnClickListener(this);
        }
        if(count>0){
            mRootView.getChildAt(0).setSelected(true);
        }
    }

    public void setOnSelectItemClickedListener(OnSelectItemClickedListener onSelectItemClickedListener) {
        mOnSelectItemClickedListener = onSelectItemClickedListener;

    }

    public interface OnSelectItemClickedListener{
        void onSelectItemClicked(int pos);
    }
}
