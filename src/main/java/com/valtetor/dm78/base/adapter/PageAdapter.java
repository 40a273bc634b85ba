/*
 * Serves a replaceable list of BaseContentFragment pages, plus optional titles, to a ViewPager
 * through FragmentStatePagerAdapter. setDataList swaps the list and calls notifyDataSetChanged.
 * The pager then asks getItemPosition about each live fragment: those found in the new list keep
 * their new index, and the rest get POSITION_NONE and are dropped. Titles are kept separately and
 * read only by getPageTitle.
 */
package com.valtetor.dm78.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtetor.dm78.base.dialog.BaseContentFragment;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

public class PageAdapter extends FragmentStatePagerAdapter {

    // 每个要显示的 Fragment
    protected List<BaseContentFragment> dataList;
    protected String tag = getClass().getSimpleName();
    private List<String> titles;

    /**
     * Constructor 方法.
     *
     * @param fm 传入 Fragment 管理者
     */
    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 获取当前显示的 Fragment 的列表.
     *
     * @return 获取当前显示的 Fragment
     */
    public List<BaseContentFragment> getDataList() {
        return dataList;
    }

    /**
     * 指定当前显示的 Fragment
     */
    public void setDataList(List<BaseContentFragment> dataList) {
        this.dataList = dataList;
        // The list must be non-null here, since its size is logged before the pager is notified.
        TLog.e(tag, "dataList.size() : " + this.dataList.size());
        notifyDataSetChanged();//更新数据
    }

    @Override
    public BaseContentFragment getItem(int position) {
        return dataList.get(position);
    }

    public List<String> getTitles() {
        return titles;
    }

    public BaseContentFragment getFragment(int position) {
        return getItem(position);
    }

    /**
     * 设置标题的内容.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Matching is by reference, so an equal but distinct instance counts as absent. For
        // example, if [A, B] is replaced by [B, C], B reports 0 and A reports -2, so A is removed.
        for (int i = 0; i < dataList.size(); i++) {
            if (object == dataList.get(i)) {
                return i;
            }
        }
        // PagerAdapter.POSITION_NONE
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles the superclass default is returned; otherwise titles needs an entry for
        // every position the pager asks about.
        if ((titles == null) || titles.size() == 0) {
            return super.getPageTitle(position);
        } else {
            return titles.get(position);
        }
    }
}
