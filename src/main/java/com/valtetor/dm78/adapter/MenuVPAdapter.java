/*
 * Pages a ViewPager through a list of BaseFragment instances supplied by setDatas. It returns the
 * list element itself for each position and the list size as the page count.
 */
package com.valtetor.dm78.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

public class MenuVPAdapter extends FragmentStatePagerAdapter {
    protected List<BaseFragment> dataList;
    protected BaseFragment currentFragment;
    protected String TAG = this.getClass().getSimpleName();

    public MenuVPAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, so later changes to it show up in getCount.
     */
    public void setDatas(List<BaseFragment> datas) {
        dataList = datas;
        TLog.e(TAG,"dataList.size() : " + dataList.size());
    }

    @Override
    public BaseFragment getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
