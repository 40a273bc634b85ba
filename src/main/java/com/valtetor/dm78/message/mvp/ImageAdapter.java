/*
 * Binds picked images, plus a trailing add-image tile, to rows built from item_select_img1.
 * setDatas hands the list to BaseRvAdapter and then appends a placeholder whose type holds a
 * drawable id. fillData tells that placeholder from real images by its type and hides the remove
 * button only on it. getTOYSItemCount counts the placeholder too.
 */
package com.valtetor.dm78.message.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

public class ImageAdapter extends BaseRvAdapter<TypeInfo, ImageHolder> {
    /**
     * Header and footer rows get the same ImageHolder as ordinary rows.
     */
    @Override
    public ImageHolder getHFViewHolder(ViewGroup parent, View view, int viewType,
                                       BaseRvAdapter<TypeInfo, ImageHolder> adapter,
                                       OnItemClickListener mOnItemClickListener,
                                       OnChildItemClicklistener mOnChildItemClicklistener,
                                       OnItemLongClickListener mOnItemLongClickListener,
                                       OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ImageHolder(parent, view, viewType, adapter, mOnItemClickListener,
                mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(ImageHolder holder, int position) {
        TypeInfo typeInfo = mDatas.get(position);
        TLog.d(TAG, "typeInfo.getInfor() : " + typeInfo.getInfor());
        TLog.d(TAG, "typeInfo.getType() : " + typeInfo.getType());
        // the "add image" placeholder item carries a drawable id as its type
        if (typeInfo.getType() > 1) {
            // Any type above 1 takes this branch, so real images must keep type 0 or 1, or they
            // lose their remove button and show the add tile.
            holder.ivRemove.setVisibility(View.GONE);
            Glide.with(mContext).load(Integer.valueOf(R.drawable.select_add_image)).error(R.drawable.select_add_image)
                    .into(holder.ivDesc);
        } else {
            holder.ivRemove.setVisibility(View.VISIBLE);
            // Loads the stored path or address; a failed load shows icon_qq instead.
            Glide.with(mContext).load(typeInfo.getInfor()).error(R.drawable.icon_qq).into(holder.ivDesc);
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // The layout must hold iv_desc1 and iv_remove, which ImageHolder looks up.
        return R.layout.item_select_img1;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // Includes the placeholder: three images give four rows.
        return mDatas.size();
    }

    @Override
    public ImageHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<TypeInfo, ImageHolder> adapter,
                                        OnItemClickListener mOnItemClickListener,
                                        OnChildItemClicklistener mOnChildItemClicklistener,
                                        OnItemLongClickListener mOnItemLongClickListener,
                                        OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ImageHolder(parent, view, viewType, adapter, mOnItemClickListener,
                mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void setDatas(List<TypeInfo> datas) {
        // The tile is appended to mDatas after super stores the list, so it sits last; 3 images
        // become 4 items with the tile at index 3, while 10 images stay 10 with no tile.
        super.setDatas(datas);
        // append the "add image" placeholder while there is room for more images
        if (mDatas.size() < 10) {
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.setType(R.drawable.select_add_image);
            typeInfo.setInfor("");
            mDatas.add(typeInfo);
        }
    }
}
