package com.valtetor.dm78.ui.base;

import android.view.View;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ShareBean;
import com.valtetor.dm78.bean.enum_.PageType;
import com.valtetor.dm78.bean.type.SharePlatformType;
import com.valtetor.dm78.widgets.PostShareDlgFragment;

import kotlin.Unit;

/**
 * Screen that can be shared: its title views (back, title, search box, share icon, found by id in the
 * subclass's layout) are wired up, and showShareDialog() opens the share sheet (PostShareDlgFragment,
 * which shares through ShareUtils) with the page's name, link and text. The sheet's report entry calls
 * onReport().
 */
public abstract class BaseShareActivity extends BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        View back = findViewById(R.id.iv_return);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        View shareIcon = getShareIcon();
        if (shareIcon != null) {
            shareIcon.setOnClickListener(v -> showShareDialog());
        }
    }

    /**
     * 分享的标题，默认为应用名
     */
    public String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * 分享的链接
     */
    public String getTitleUrl() {
        return "";
    }

    /**
     * 分享的文字，默认为分享标题
     */
    public String getShareText() {
        return getAppName();
    }

    public View getShareIcon() {
        return findViewById(R.id.iv_share);
    }

    public View getSearchLayout() {
        return findViewById(R.id.tv_search);
    }

    public TextView getSubtitleView() {
        return findViewById(R.id.tv_title);
    }

    /**
     * 打开分享面板
     */
    public void showShareDialog() {
        ShareBean bean = ShareBean.Companion.createCommonShareBean(null, getTitleUrl(), getAppName(),
                getShareText(), null, null, false);
        PostShareDlgFragment dialog = new PostShareDlgFragment();
        dialog.setMOuterShareBean(bean);
        dialog.setMPageType(PageType.TYPE_POST);
        dialog.setMIsOnlyShowShare(false);
        dialog.setMShowReportView(true);
        dialog.setMOnDlgItemSelectListener(type -> {
            if (SharePlatformType.INSTANCE.getTYPE_REPORT().equals(type)) {
                onReport();
            }
            return Unit.INSTANCE;
        });
        dialog.showDialogFragment(this);
    }

    /**
     * 分享面板中选择了举报
     */
    public void onReport() {
    }

    /**
     * 重新加载页面数据，网络错误页点击重试时调用
     */
    public void onReloadData() {
        onRefreshing();
    }

    @Override
    protected void onRetry() {
        onReloadData();
    }
}
