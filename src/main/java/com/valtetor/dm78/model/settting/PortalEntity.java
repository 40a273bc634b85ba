/*
 * Carries the single int portal setting isSummaryShow with a getter, a setter and toString.
 */
package com.valtetor.dm78.model.settting;

public class PortalEntity {

    private int isSummaryShow;

    public int getIsSummaryShow() {
        return isSummaryShow;
    }

    public void setIsSummaryShow(int isSummaryShow) {
        this.isSummaryShow = isSummaryShow;
    }

    @Override
    public String toString() {
        return "PortalEntity{" +
                "isSummaryShow=" + isSummaryShow +
                '}';
    }
}
