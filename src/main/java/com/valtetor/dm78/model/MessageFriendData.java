/*
 * Holds one entry of the data list in MessageFriendBodyEntity, with the same nine fields, names
 * and types as MessageCommentAtDataEntity. The two are separate classes, so values must be copied
 * field by field to move from one to the other.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageFriendData {

    private String dateline;
    private String type;
    private String note;
    /**
     * fromId and authorId are ints, so each reads 0 until its setter runs.
     */
    private int fromId;
    private String fromIdType;
    private String author;
    private int authorId;
    /**
     * authorAvatar is a plain String, and nothing here checks or loads it.
     */
    private String authorAvatar;
    /**
     * The wildcard type lets any list be stored, and its elements are read back only as Object.
     */
    private List<?> actions;

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setFromIdType(String fromIdType) {
        this.fromIdType = fromIdType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setActions(List<?> actions) {
        this.actions = actions;
    }

    public String getDateline() {
        return dateline;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromIdType() {
        return fromIdType;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public List<?> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        // A null String field prints as 'null' inside quotes, for example author='null', while a
        // null actions list prints as actions=null with no quotes.
        return "MessageFriendData{" +
                "dateline='" + dateline + '\'' +
                ", type='" + type + '\'' +
                ", note='" + note + '\'' +
                ", fromId=" + fromId +
                ", fromIdType='" + fromIdType + '\'' +
                ", author='" + author + '\'' +
                ", authorId=" + authorId +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", actions=" + actions +
                '}';
    }
}
