package com.valtetor.dm78.ui.classify.info.holder;

import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ClassifyInfoLabelBean;

public final class ClassifyInfoLabelHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public ClassifyInfoLabelHolder(View itemView) {
        super(itemView);
    }

    /**
     * data must not be null. Its title goes to the tv_letter text.
     */
    public final void bindClassifyInfoLabel(ClassifyInfoLabelBean data){
        setText(R.id.tv_letter,data.getTitle());
    }
}
