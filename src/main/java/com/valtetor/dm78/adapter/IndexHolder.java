/*
 * Holds the view references for one post row of IndexAdapter. initView looks them up once in the
 * constructor according to the row's view type, and initRvView is left empty. Types 0 to 3 all
 * bind the shared header, text and counter views, and type N also binds the first N image slots,
 * so type 2 has ivDesc1 and ivDesc2 while ivDesc3 stays null. IndexAdapter.fillData reads these
 * public fields directly.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class IndexHolder extends BaseRvHolder {
    /**
     * The fields are public so IndexAdapter.fillData can set texts, images and visibility on them
     * directly; which ones are non-null depends on the viewType given to initView.
     */
    public LinearLayout llRoot;
    public LinearLayout llInclud;
    public ImageView ivDesc1;
    public ImageView ivDesc2;
    public ImageView ivDesc3;
    public ImageView ivAvatar;
    public ImageView ivZan;
    public LinearLayout llZan;
    public LinearLayout llMessage;
    public TextView tvName;
    public TextView tvTime;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvZanNum;
    public TextView tvPinglunNum;
    public View vEmpty;

    /**
     * Views are bound by initView after super(...) has run, so itemView is already set when the
     * lookups happen.
     */
    public IndexHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
        initView(viewType);
    }

    /**
     * Each case binds the same twelve header, text and counter views plus vEmpty, and case N adds
     * ivDesc1 through ivDescN. A viewType other than 0 to 3, such as 4, matches no case and leaves
     * every field null.
     */
    private void initView(int viewType) {
        switch (viewType) {
            // Text-only row: no picture views are looked up, and all three ivDesc fields remain
            // null.
            case 0:
                ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
                llInclud = (LinearLayout) itemView.findViewById(R.id.ll_includ);
                llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
                llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
                llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
                tvPinglunNum = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
                vEmpty = getView(R.id.v_empty);
                break;
            // ivDesc1 is found anywhere under itemView, which for type 1 includes the item_img_1
            // layout that IndexAdapter.onViewCreated adds into ll_includ.
            case 1:
                ivDesc1 = (ImageView) itemView.findViewById(R.id.iv_desc1);
                ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
                llInclud = (LinearLayout) itemView.findViewById(R.id.ll_includ);
                llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
                llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
                llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
                tvPinglunNum = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
                vEmpty = getView(R.id.v_empty);
                break;
            // Two-picture row: ivDesc3 stays null, in line with fillData's switch, which starts at
            // ivDesc2 for size 2.
            case 2:
                ivDesc2 = (ImageView) itemView.findViewById(R.id.iv_desc2);
                ivDesc1 = (ImageView) itemView.findViewById(R.id.iv_desc1);
                ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
                llInclud = (LinearLayout) itemView.findViewById(R.id.ll_includ);
                llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
                llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
                llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
                tvPinglunNum = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
                vEmpty = getView(R.id.v_empty);
                break;
            // Three-picture row: all three image slots are bound for fillData's size-3 case.
            case 3:
                ivDesc3 = (ImageView) itemView.findViewById(R.id.iv_desc3);
                ivDesc2 = (ImageView) itemView.findViewById(R.id.iv_desc2);
                ivDesc1 = (ImageView) itemView.findViewById(R.id.iv_desc1);
                ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
                llInclud = (LinearLayout) itemView.findViewById(R.id.ll_includ);
                llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
                llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
                llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
                tvPinglunNum = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
                vEmpty = getView(R.id.v_empty);
                break;
        }
    }

    /**
     * Left empty because every lookup happens in initView, called from the constructor.
     */
    @Override
    public void initRvView() {

    }
}
