/*
 * Base for screens with a title bar. It sends the photo base's view creation to the subclass's
 * createView. During takeInit it hides the share icon, runs the subclass's initView, and makes the
 * back icon finish the screen.
 */
package com.valtetor.dm78.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.TakePhotoActivity;

/**
 * @类说明 带标题的分发activity
 */
public abstract class NormalFindTitleActivity extends TakePhotoActivity {

    @BindView(R.id.iv_return)
    public ImageView ivBack;

    @BindView(R.id.iv_share)
    public ImageView ivShare;

    @BindView(R.id.tv_title)
    public TextView tvRelationTitle;

    @Override
    public abstract View createView(Bundle arguments);

    @Override
    public View createTakeView(Bundle arguments) {
        return createView(arguments);
    }

    @Override
    public void takeInit() {
        // INVISIBLE keeps the icon's space in the bar, and initView runs afterwards, so a subclass
        // can make it visible again.
        ivShare.setVisibility(View.INVISIBLE);
        initView();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void takeOperation() {

    }

    public abstract void initView();
}
