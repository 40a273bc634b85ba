/*
 * Feeds fragments to a FragmentNavigator from either a List or an array, whichever setFragments
 * overload ran last, as recorded in isList. A setFragments call has to come before getCount or
 * onCreateFragment, since both read the chosen source.
 */
package com.valtetor.dm78.adapter;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.valtetor.dm78.base.BaseFragment;

import java.util.List;

public class FragmentAdapter implements FragmentNavigatorAdapter {

    protected List<BaseFragment> baseFragments;
    protected BaseFragment[] fragments;
    protected String TAG;
    protected boolean isList;

    public FragmentAdapter() {
    }


    public void setFragments(List<BaseFragment> baseFragments, String TAG) {
        this.baseFragments = baseFragments;
        this.TAG = TAG;
        this.isList = true;
    }

    public void setFragments(BaseFragment[] fragments, String TAG) {
        this.fragments = fragments;
        this.TAG = TAG;
        this.isList = false;
    }

    @Override
    public BaseFragment onCreateFragment(int position) {
        return isList ? baseFragments.get(position) : fragments[position];
    }

    @Override
    public String getTag(int position) {
        // The tag is the position followed by TAG, so position 2 with TAG "home" gives "2home".
        return position + TAG;
    }

    @Override
    public int getCount() {
        return isList ? baseFragments.size() : fragments.length;
    }
}
