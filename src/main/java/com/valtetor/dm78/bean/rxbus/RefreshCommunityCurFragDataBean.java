/*
 * A one-field event object whose constructor sets the isRefreshFirstAllFragData flag it carries.
 */
package com.valtetor.dm78.bean.rxbus;

public class RefreshCommunityCurFragDataBean {
    public boolean isRefreshFirstAllFragData = false;

    public RefreshCommunityCurFragDataBean(boolean isRefreshFirstAllFragData)
    {
        this.isRefreshFirstAllFragData = isRefreshFirstAllFragData;
    }
}
