// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.api;

/** A view shown above the content while pulling down and refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
