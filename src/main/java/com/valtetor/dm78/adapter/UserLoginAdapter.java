package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.UserLogin;

public class UserLoginAdapter extends BaseRvAdapter<UserLogin,UserLoginAdapter.UserLoginHolder>{
    @Override
    public UserLoginHolder getHFViewHolder(ViewGroup parent, View view, int viewType,
                                           BaseRvAdapter<UserLogin, UserLoginHolder> adapter,
                                           OnItemClickListener mOnItemClickListener,
                                           OnChildItemClicklistener mOnChildItemClicklistener,
                                           OnItemLongClickListener mOnItemLongClickListener,
                                           OnChildItemLongClicklistener mOnChildItemLongClicklistener) {

        return new UserLoginHolder(parent,view,viewType,adapter,mOnItemClickListener,mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(UserLoginHolder holder, int position) {
        final UserLogin userLogin = mDatas.get(position);
        if(userLogin!=null){
            holder.tvUserName.setText(userLogin.getUsername());
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_user_login;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }


    @Override
    public UserLoginHolder createViewHolder(ViewGroup parent, View view, int viewType,
                                            BaseRvAdapter<UserLogin, UserLoginHolder> adapter,
                                            OnItemClickListener mOnItemClickListener,
                                            OnChildItemClicklistener mOnChildItemClicklistener,
                                            OnItemLongClickListener mOnItemLongClickListener,
                                            OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new UserLoginHolder(parent,view,viewType,adapter,mOnItemClickListener,mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }

    public class UserLoginHolder extends BaseRvHolder {

        public TextView tvUserName;

        public UserLoginHolder(ViewGroup parent, View itemView, int viewType,
                                    BaseRvAdapter adapter,
                                    OnItemClickListener mOnItemClickListener,
                                    OnChildItemClicklistener mOnChildItemClicklistener,
                                    OnItemLongClickListener mOnItemLongClickListener,
                                    OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
            super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                    mOnItemLongClickListener, mOnChildItemLongClicklistener);
        }

        @Override
        public void initRvView() {
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
        }
    }

}
