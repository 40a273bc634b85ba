package com.valtetor.dm78.ui.classify.info.holder;

import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ClassifyInfoLabelBean;

public final class ClassifyInfoLabelHolder extends com.chad.library.a.a.c_2 {

    public ClassifyInfoLabelHolder(View itemView) {
        super(itemView);
    }

    /**
     * data must not be null. Its title goes to U with the tv_letter id.
     */
    public final void bindClassifyInfoLabel(ClassifyInfoLabelBean data){
        U(R.id.tv_letter,data.getTitle());
    }
}
