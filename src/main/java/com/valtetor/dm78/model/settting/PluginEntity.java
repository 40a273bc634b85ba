/*
 * Carries six int settings of the plugin section, each a plain property with a getter and setter.
 * The names are kept as they stand, including the is-prefixed ones, which are typed int rather
 * than boolean.
 */
package com.valtetor.dm78.model.settting;

public class PluginEntity {

    private int qqconnect;
    private int dsu_paulsign;
    private int wxconnect;
    private int isMobileRegisterValidation;
    private int isInviteActivity;
    /**
     * Stored as given, and nothing in this class ties it to isInviteActivity.
     */
    private int activityId;

    public int getQqconnect() {
        return qqconnect;
    }

    public void setQqconnect(int qqconnect) {
        this.qqconnect = qqconnect;
    }

    public int getDsu_paulsign() {
        return dsu_paulsign;
    }

    public void setDsu_paulsign(int dsu_paulsign) {
        this.dsu_paulsign = dsu_paulsign;
    }

    public int getWxconnect() {
        return wxconnect;
    }

    public void setWxconnect(int wxconnect) {
        this.wxconnect = wxconnect;
    }

    public int getIsMobileRegisterValidation() {
        return isMobileRegisterValidation;
    }

    public void setIsMobileRegisterValidation(int isMobileRegisterValidation) {
        this.isMobileRegisterValidation = isMobileRegisterValidation;
    }

    public int getIsInviteActivity() {
        return isInviteActivity;
    }

    public void setIsInviteActivity(int isInviteActivity) {
        this.isInviteActivity = isInviteActivity;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Prints all six fields by name, so log output shows the whole plugin section.
     */
    @Override
    public String toString() {
        return "PluginEntity{" +
                "qqconnect=" + qqconnect +
                ", dsu_paulsign=" + dsu_paulsign +
                ", wxconnect=" + wxconnect +
                ", isMobileRegisterValidation=" + isMobileRegisterValidation +
                ", isInviteActivity=" + isInviteActivity +
                ", activityId=" + activityId +
                '}';
    }
}
