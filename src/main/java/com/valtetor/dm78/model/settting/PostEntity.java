package com.valtetor.dm78.model.settting;

/**
 * Settings for replies in one board. Like the other settings blocks the flags are ints that read
 * 0 when the key is absent. No screen reads them yet.
 */
public class PostEntity {

    private int isHidden;
    private int isAnonymous;
    private int isOnlyAuthor;
    private int allowPostAttachment;
    private int allowPostImage;

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getIsOnlyAuthor() {
        return isOnlyAuthor;
    }

    public void setIsOnlyAuthor(int isOnlyAuthor) {
        this.isOnlyAuthor = isOnlyAuthor;
    }

    public int getAllowPostAttachment() {
        return allowPostAttachment;
    }

    public void setAllowPostAttachment(int allowPostAttachment) {
        this.allowPostAttachment = allowPostAttachment;
    }

    public int getAllowPostImage() {
        return allowPostImage;
    }

    public void setAllowPostImage(int allowPostImage) {
        this.allowPostImage = allowPostImage;
    }
}
