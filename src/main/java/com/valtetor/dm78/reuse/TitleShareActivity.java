/*
 * Abstract base screen with a title, a share icon and a back arrow. init looks up those three
 * views before it calls the subclass's initView, so subclasses can set the title or show the share
 * icon there. The back arrow's finish listener is attached after initView. Subclasses supply their
 * layout through onCreateRootView.
 */
package com.valtetor.dm78.reuse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.NormalActivity;

/**
 * ***************************************
 * 标题栏+分享 通类
 * **************************************
 */

abstract public class TitleShareActivity extends NormalActivity {
    public TextView tvTilte;
    public ImageView ivShare;
    public ImageView ivReturn;
    

    @Override
    public View createRootView(Bundle savedInstanceState) {
        return onCreateRootView(savedInstanceState);
    }

    @Override
    public void init() {
        tvTilte = (TextView) getView(R.id.tv_title);
        ivShare = (ImageView) getView(R.id.iv_share);
        ivReturn = (ImageView) getView(R.id.iv_return);
        initView();
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void operation() {

    }

    public abstract void initView();

    public abstract View onCreateRootView(Bundle savedInstanceState);

}
