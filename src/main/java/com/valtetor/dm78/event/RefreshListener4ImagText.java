/*
 * Pull-to-refresh callbacks in the XRefreshView style, each also carrying an action string and a
 * request code.
 */
package com.valtetor.dm78.event;

/**
 * XRefreshView刷新监听
 */
public interface RefreshListener4ImagText {
    void onRefresh(String action, int requestCode);

    void onLoadMore(boolean isSilence, String action, int requestCode);

    void onRelease(float direction, String action, int requestCode);

    void onHeaderMove(double headerMovePercent, int offsetY, String action, int requestCode);
}
