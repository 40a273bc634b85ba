// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of each layout that has none of its own. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
