package com.valtetor.dm78.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.widgets.EasyRefreshLayout;

/**
 * Screen with the common title bar (layout_base_title_bar: back, title, right button) above the
 * content that createContentView() returns. The back button closes the screen; initContent() fills
 * the content. An immersive screen (isImmersive() true) draws its own header, so the bar is hidden.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    private View titleBar;

    @Override
    public abstract View createContentView(Bundle savedInstanceState);

    /**
     * 初始化内容，标题栏已就绪
     */
    public abstract void initContent();

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        // The frame (act_frag_base) already exists here: the bar goes on top of it, outside the
        // content frame, so it stays while the empty or error view replaces the content.
        ViewGroup root = getRootView();
        titleBar = LayoutInflater.from(this).inflate(R.layout.layout_base_title_bar, root, false);
        titleBar.findViewById(R.id.iv_return).setOnClickListener(v -> onBackPressed());
        titleBar.setVisibility(isImmersive() ? View.GONE : View.VISIBLE);
        if (root != null) {
            root.addView(titleBar, 0);
        }
        return super.onCreateContentView(savedInstanceState);
    }

    @Override
    public void initViews() {
        initContent();
    }

    public View getTitleBar() {
        return titleBar;
    }

    public TextView getTitleView() {
        return titleBar == null ? null : (TextView) titleBar.findViewById(R.id.tv_title);
    }

    public TextView getRightButton() {
        return titleBar == null ? null : (TextView) titleBar.findViewById(R.id.tv_right_msg);
    }

    /**
     * The first EasyRefreshLayout of the content, null when the content has none.
     */
    public EasyRefreshLayout getRefreshLayout() {
        return findRefreshLayout(getContentView());
    }

    private EasyRefreshLayout findRefreshLayout(View view) {
        if (view instanceof EasyRefreshLayout) {
            return (EasyRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EasyRefreshLayout found = findRefreshLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 显示空数据：内容区域换成空数据提示，标题栏保留
     */
    protected void showEmptyView() {
        ViewGroup root = getRootView();
        if (root == null) {
            return;
        }
        root.findViewById(R.id.fl_content_base).setVisibility(View.GONE);
        root.findViewById(R.id.fl_error).setVisibility(View.GONE);
        root.findViewById(R.id.include_empty_view_).setVisibility(View.VISIBLE);
    }
}
