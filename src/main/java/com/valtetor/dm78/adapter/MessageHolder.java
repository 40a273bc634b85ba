package com.valtetor.dm78.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.utils.TLog;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MessageHolder extends BaseRvHolder {
    public TextView tvName;
    public ImageView ivMessageIcon,ivGo;
    public TextView tvDesc,tvTime;
    public Badge bindTarget;
    public RelativeLayout relativeLayout;
    public int viewType;


    public MessageHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
        this.viewType = viewType;
    }

    @Override
    public void initRvView() {
        tvName = (TextView)itemView.findViewById(R.id.tv_name);
        ivMessageIcon = (ImageView)itemView.findViewById(R.id.iv_message_icon);
        relativeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_taget);
        QBadgeView qBadgeView = new QBadgeView(itemView.getContext());
        bindTarget = qBadgeView.bindTarget(relativeLayout);
        bindTarget.setBadgeGravity(Gravity.END | Gravity.TOP);
        if(viewType==MessageAdapter.NATIVE){
            TLog.d(TAG,"NATIVE : ");
            ivGo = (ImageView)itemView.findViewById(R.id.iv_go);
        }else{
            tvDesc = (TextView)itemView.findViewById(R.id.tv_desc);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
