/*
 * Binds forum post summaries to rows that differ by how many pictures they show.
 * getAdapterItemViewType turns a post's image list into a type from 0 to 3, and onViewCreated
 * inflates the matching item_img layout into the row's ll_includ container. fillData then fills
 * the avatar, texts, counters and up to three pictures. setModel builds the backing list
 * imageTextList from a model and a status code, and setFirstMarginGone decides whether the first
 * row hides its vEmpty view.
 */
package com.valtetor.dm78.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.ImageTextListEntity;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexAdapter extends BaseRvAdapter<ImageTextListEntity, IndexHolder> {

    /**
     * Backing list kept across setModel calls so that appended pages land after earlier ones; a
     * non-null model always passes this same list object to setDatas.
     */
    private List<ImageTextListEntity> imageTextList = new ArrayList<>();
    protected int viewType;
    /**
     * When true, the row at position 0 hides vEmpty; it is set through setFirstMarginGone.
     */
    protected boolean willDo = false;
    protected ArrayList<String> urls = new ArrayList<>();

    @Override
    public IndexHolder createViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<ImageTextListEntity, IndexHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new IndexHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public IndexHolder getHFViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<ImageTextListEntity, IndexHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        // Records the last header or footer viewType passed in; the holder built here does not
        // read it.
        this.viewType = viewType;
        return new IndexHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void onViewCreated(ViewGroup parent, View itemView, int viewType) {
        // 0 means no extra layout, so types 0 and 4, and any value outside 1 to 3, inflate nothing
        // into ll_includ.
        int view = 0;
        if (viewType == 0) {
            TLog.d(TAG, "viewtype 0");
        } else if (viewType == 1) {
            TLog.d(TAG, "viewtype 1");
            view = R.layout.item_img_1;
        } else if (viewType == 2) {
            TLog.d(TAG, "viewtype 2");
            view = R.layout.item_img_2;
        } else if (viewType == 3) {
            TLog.d(TAG, "viewtype 3");
            view = R.layout.item_img_3;
        } else if (viewType == 4) {
            TLog.d(TAG, "viewtype 4");
        }
        if (view != 0) {
            LinearLayout ll_includ = (LinearLayout) itemView.findViewById(R.id.ll_includ);

            // Inflated without a parent, so the item_img root's own layout params are dropped and
            // addView gives it ll_includ's default params.
            View inflate = LayoutInflater.from(mContext).inflate(view, null);

            ll_includ.addView(inflate);
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_image_text;
    }

    @Override
    public void fillData(IndexHolder holder, int position) {

        // Only the first row with willDo set loses vEmpty; every other row sets it VISIBLE again,
        // so a reused holder does not keep the hidden state.
        if (position == 0 && willDo) {
            holder.vEmpty.setVisibility(View.GONE);
        } else {
            holder.vEmpty.setVisibility(View.VISIBLE);
        }

        ImageTextListEntity entity = mDatas.get(position);
        if (entity == null) {
            return;
        }
        List<String> image_data = entity.getImageList();
        // The date string is trimmed and parsed as milliseconds since the epoch for new Date; a
        // non-numeric value makes parseLong throw NumberFormatException.
        String last_reply_date = entity.getLast_reply_date().trim();

        Long lastReplyDate = Long.parseLong(last_reply_date);

        Glide.with(mContext)
                .load(entity.getUserAvatar())
                .into(holder.ivAvatar);

        Date dateTime = new Date(lastReplyDate);
        holder.tvTime.setText(TimeUtils.friendlyTime(dateTime));
        holder.tvName.setText(entity.getUser_nick_name());
        holder.tvTitle.setText(entity.getTitle());
        holder.tvDesc.setText(entity.getSubject());
        holder.tvZanNum.setText("" + entity.getVote());
        holder.tvPinglunNum.setText("" + entity.getReplies());

        // With no image list, the texts are already filled and the picture slots are left as they
        // were.
        if (image_data == null) {
            return;
        }
        int size = image_data.size();
        // An empty list borrows pic_path as its single picture. The list is changed in place, so
        // once this method or getAdapterItemViewType has added it, the size check keeps it from
        // being added twice.
        if (size == 0 && !TextUtils.isEmpty(entity.getPic_path())) {
            image_data.add(entity.getPic_path());
        }

        size = image_data.size();
        // Only the first three pictures are shown, so five URLs give size 3.
        if (size > 3) {
            size = 3;
        }

        // switch image urls to the small preview variant
        for (int i = 0; i < image_data.size(); i++) {
            String imageUrl = image_data.get(i);
            if (imageUrl.contains("xgsize")) {
                imageUrl = imageUrl.replace("xgsize", "mobcentSmallPreview");
                image_data.set(i, imageUrl);
            }
        }

        // No case breaks until case 1. Size 3 loads index 2 into ivDesc3, then index 1 into
        // ivDesc2, then index 0 into ivDesc1. Size 2 starts at ivDesc2, and size 0 matches no case
        // and loads nothing.
        switch (size) {
            case 3:
                String imageUrl3 = image_data.get(2);
                Glide.with(mContext)
                        .load(imageUrl3)
                        .error(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .crossFade()
                        .into(holder.ivDesc3);
            case 2:
                String imageUrl2 = image_data.get(1);
                Glide.with(mContext)
                        .load(imageUrl2)
                        .error(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .crossFade()
                        .into(holder.ivDesc2);
            case 1:
                String imageUrl1 = image_data.get(0);
                Glide.with(mContext)
                        .load(imageUrl1)
                        .error(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .crossFade()
                        .into(holder.ivDesc1);
                break;
        }


    }

    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A post without an image list shows no images, so its type is 0.
        ImageTextListEntity imageTextListEntity = mDatas.get(position);
        List<String> image_data = imageTextListEntity.getImageList();
        if (image_data == null) {
            return 0;
        }
        int size = image_data.size();
        // This is the same pic_path fallback as in fillData, applied in place to the entity's
        // list, so a post with no images but a pic_path is type 1.
        if (size == 0 && !TextUtils.isEmpty(imageTextListEntity.getPic_path())) {
            image_data.add(imageTextListEntity.getPic_path());
        }
        size = image_data.size();
        if (size > 3) {
            size = 3;
        }
        return size <=3 ? size : 3;
    }

    /**
     * A null model passes null to setDatas and leaves imageTextList untouched.
     */
    public void setModel(ImageTextModel model, int status) {
        if (model == null) {
            setDatas(null);
        } else {
            List<ImageTextListEntity> list = model.getList();
            // these statuses replace the list, the other one appends to it
            if (status == -39320 || status == -39321) {
                imageTextList.clear();
                imageTextList.addAll(list);
            }

            if (status == -39319) {
                // The model's list is appended after the earlier entries with no duplicate check.
                imageTextList.addAll(list);
            }

            // A status other than the three listed leaves imageTextList unchanged but still passes
            // it to setDatas.
            setDatas(imageTextList);
        }
    }

    public  void setFirstMarginGone(boolean marginStatus){
        willDo = marginStatus;
    }


}
