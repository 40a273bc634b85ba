package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.MessageUserEntity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseRvAdapter<MessageUserEntity,MessageHolder> {

    protected static int USER = 0x10010;
    protected static int NATIVE = 0x10086;
    private Heart heart;
    // 圈子消息提示
    protected boolean atMe = false;
    protected boolean friend = false;
    protected boolean reply = false;

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    protected List<Mmodel> mList = new ArrayList<Mmodel>(){{
        add(new Mmodel(R.drawable.img_message_at,R.string.at_me));
        add(new Mmodel(R.drawable.img_message_comment,R.string.comment));
        add(new Mmodel(R.drawable.img_message_add_fri,R.string.friend));
    }};
    @Override
    public MessageHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<MessageUserEntity, MessageHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        TLog.e(TAG,"getHFViewHolder : ");
        return new MessageHolder(parent, view, viewType, adapter, mOnItemClickListener,
                mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(MessageHolder holder, int position) {
        TLog.e(TAG,"fillData : "+position);
        if(position<3){
            if(heart!=null){
                Heart.BodyEntity body = heart.getBody();
                switch (position){
                    case 0:
                        Heart.BodyEntity.AtMeInfoEntity atMeInfo = body.getAtMeInfo();
                        holder.bindTarget.setBadgeNumber(isAtMe()?0:atMeInfo.getCount());
                        break;
                    case 1:
                        Heart.BodyEntity.ReplyInfoEntity replyInfo = body.getReplyInfo();
                        holder.bindTarget.setBadgeNumber(isReply()?0:replyInfo.getCount());
                        break;
                    case 2:
                        Heart.BodyEntity.FriendInfoEntity friendInfo = body.getFriendInfo();
                        holder.bindTarget.setBadgeNumber(isFriend()?0:friendInfo.getCount());
                        break;
                    default:
                        break;
                }
            }
            Mmodel mmodel = mList.get(position);
            if(mmodel!=null){
                int imgs = mmodel.getImgs();
                int strings = mmodel.getStrings();
                Glide.with(mContext)
                        .load(imgs)
                        .into(holder.ivMessageIcon);
                holder.tvName.setText(strings);
            }
        }else{
            holder.bindTarget.hide(true);
            MessageUserEntity messageUserEntity = mDatas.get(position - 3);
            if(messageUserEntity!=null){
                holder.tvName.setText(messageUserEntity.getToUserName());
                holder.tvDesc.setText(messageUserEntity.getLastSummary());
                String trimTime = messageUserEntity.getLastDateline().trim();
                long timeLong = Long.parseLong(trimTime);
                holder.tvTime.setText(TimeUtils.friendlyTime(new Date(timeLong)));
                Glide.with(mContext)
                        .load(messageUserEntity.getToUserAvatar())
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .crossFade()
                        .into(holder.ivMessageIcon);
            }
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        TLog.e(TAG,"onCreate : ");
        return viewType==NATIVE?R.layout.item_message:R.layout.item_message_user;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        TLog.e(TAG,"getTOYSItemCount : ");
        return mList.size()+mDatas.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return position<mList.size()?NATIVE:USER;
    }

    @Override
    public MessageHolder createViewHolder(ViewGroup parent, View view, int viewType,
                                          BaseRvAdapter<MessageUserEntity, MessageHolder> adapter,
                                          OnItemClickListener mOnItemClickListener,
                                          OnChildItemClicklistener mOnChildItemClicklistener,
                                          OnItemLongClickListener mOnItemLongClickListener,
                                          OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        TLog.e(TAG,"createViewHolder : ");
        return new MessageHolder(parent,view,viewType,adapter,mOnItemClickListener,
                mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }

    public void setHeart(Heart heart) {
        this.heart = heart;
        setAtMe(false);
        setFriend(false);
        setReply(false);
        notifyDataSetChanged();
    }

    public class Mmodel {

        private int imgs;
        private int strings;

        public int getImgs() {
            return imgs;
        }

        public int getStrings() {
            return strings;
        }

        public Mmodel(int imgs, int strings) {
            this.imgs = imgs;
            this.strings = strings;
        }
    }
    public RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            TLog.e(TAG,"RequestListener : " + e.toString());
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };
}
