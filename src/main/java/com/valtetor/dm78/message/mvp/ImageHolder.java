/*
 * Holds the two views of one image row for ImageAdapter: the picture and its remove button.
 */
package com.valtetor.dm78.message.mvp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.widgets.WHImageView;

public class ImageHolder extends BaseRvHolder {
    /**
     * Both fields stay null until initRvView runs; ImageAdapter.fillData writes to them, so
     * binding must follow that lookup.
     */
    public WHImageView ivDesc;
    public ImageView ivRemove;

    public ImageHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter,
                       OnItemClickListener mOnItemClickListener,
                       OnChildItemClicklistener mOnChildItemClicklistener,
                       OnItemLongClickListener mOnItemLongClickListener,
                       OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Ids come from item_select_img1; if either is missing, findViewById gives null and the
        // later setVisibility or Glide call fails.
        ivDesc = (WHImageView) itemView.findViewById(R.id.iv_desc1);
        ivRemove = (ImageView) itemView.findViewById(R.id.iv_remove);
    }
}
