/*
 * Point exchange record list adapter with two row types: a record row bound from a list entry, and
 * an empty-state row. Rows are bound by checking the item type first and the item's class second.
 */
package com.valtetor.dm78.point.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.PointExRecordResBean;
import com.valtetor.dm78.bean.type.CommonRecyItemType;
import com.valtetor.dm78.utils.TimeUtils;

public final class PointExRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public PointExRecordAdapter() {
        // Starts with no data; rows are supplied later through the adapter's data methods.
        super(null);
        // Registers each item type with its layout; an item whose type is not registered here has
        // no layout to inflate.
        addItemType(CommonRecyItemType.INSTANCE.getTYPE_COMMON(), R.layout.item_point_ex_record);
        addItemType(CommonRecyItemType.INSTANCE.getTYPE_ITEM_EMPTY(), R.layout.layout_empty2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        PointExRecordResBean.Data.ListBean listBean;
        if (item.getItemType() == CommonRecyItemType.INSTANCE.getTYPE_COMMON()) {
            // A common-type item that is not a ListBean is left unbound.
            if (item instanceof PointExRecordResBean.Data.ListBean) {
                listBean = (PointExRecordResBean.Data.ListBean) item;
                helper.setBackgroundRes(R.id.view_left_point, listBean.getLeftPointRes());
                helper.setText(R.id.tv_detail_msg, listBean.getName());
                helper.setText(R.id.tv_point_msg, listBean.getCreditBySymbol());
                // The dateline is scaled by 1000 with a long literal, so the product is long and
                // does not overflow int; for example, 1,600,000,000 becomes 1,600,000,000,000.
                helper.setText(R.id.tv_date, TimeUtils.getTime(listBean.getDateline() * 1000L, TimeUtils.DEFAULT_DATE_FORMAT5));
            }
        } else {
            // Empty-state rows bind no data and show their layout as it is.
            CommonRecyItemType.INSTANCE.getTYPE_ITEM_EMPTY();
        }
    }
}
