package com.valtetor.dm78.model;

/**
 * One entry of the list on the "find" (me) tab: an icon resource and the title shown beside it.
 * FragmentFind picks the action by the last two characters of the title.
 */
public class UserItem {

    private int icon;
    private String iconTitle;

    public UserItem(int icon, String iconTitle) {
        this.icon = icon;
        this.iconTitle = iconTitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }
}
