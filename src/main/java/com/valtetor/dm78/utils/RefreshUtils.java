/*
 * Ends whichever pull-refresh or load-more is running on an XRefreshView; a null view is ignored,
 * and both can end in one call.
 */
package com.valtetor.dm78.utils;

import com.andview.refreshview.XRefreshView;

public class RefreshUtils {

    public static void notifyRefreshStatus(XRefreshView xRefreshView){
        if(xRefreshView != null) {
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            }

            if (xRefreshView.mPullLoading) {
                xRefreshView.stopLoadMore(true);
            }
        }
    }
}
