package com.valtetor.dm78.ui.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtetor.dm78.ui.base.BaseTitleBarActivity;

/**
 * Title-bar screen whose content comes from createLayoutView() (or createContentView()) and whose
 * data is set up in initData(). getTitleBarColor() colours the title bar and the status bar.
 */
public abstract class BaseActivity5 extends BaseTitleBarActivity {

    @Override
    public View createContentView(Bundle savedInstanceState) {
        return createLayoutView(savedInstanceState);
    }

    /**
     * 内容布局，默认载入 getLayoutRes()
     */
    public View createLayoutView(Bundle savedInstanceState) {
        int layout = getLayoutRes();
        return layout == 0 ? null : getLayoutInflater().inflate(layout, null);
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        View content = super.onCreateContentView(savedInstanceState);
        Integer color = getTitleBarColor();
        if (color != null && getTitleBar() != null) {
            getTitleBar().setBackgroundColor(ContextCompat.getColor(this, color));
        }
        return content;
    }

    @Override
    public void initContent() {
        initData();
    }

    /**
     * 初始化数据，标题栏已就绪
     */
    public void initData() {
    }

    public TextView getTitleTextView() {
        return getTitleView();
    }

    /**
     * 标题栏颜色（颜色资源 id），null 时为白色
     */
    public Integer getTitleBarColor() {
        return null;
    }

    @Override
    public Integer getToolbarColor() {
        return getTitleBarColor();
    }
}
