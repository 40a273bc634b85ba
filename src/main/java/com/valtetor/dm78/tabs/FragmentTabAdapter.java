/*
 * Pager adapter that serves fragments from the list given to setFragments and reports that list's
 * size as the page count.
 */
package com.valtetor.dm78.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    public void setFragments(List<Fragment> fragments) {
        // A null list becomes an empty one; otherwise the caller's list object itself is kept.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
    }

    @Override
    public int getCount() {
        // Before setFragments runs, fragments is null and the count is 0, so no page is requested.
        if (fragments == null || fragments.size() == 0) {
            return 0;
        }
        return fragments.size();
    }
}
