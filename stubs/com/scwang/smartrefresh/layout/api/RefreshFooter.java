// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.api;

/** A view shown below the content while pulling up and loading more. */
public interface RefreshFooter extends RefreshInternal {
    /** Shows (or stops showing) that there is no more data; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
