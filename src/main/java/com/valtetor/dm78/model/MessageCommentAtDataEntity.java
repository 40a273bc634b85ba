/*
 * Holds one entry of the data list in MessageCommentAtBodyEntity: dateline, type and note strings,
 * a source id with its type, the author's id, name and avatar, and an untyped actions list. The
 * fields match MessageFriendData exactly, but the two classes are unrelated types, so an instance
 * of one cannot be assigned to the other.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageCommentAtDataEntity {

    /**
     * dateline is a String, so no date parsing or ordering happens in this class.
     */
    private String dateline;
    private String type;
    private String note;
    private int fromId;
    private String fromIdType;
    private String author;
    private int authorId;
    private String authorAvatar;
    /**
     * List<?> lets the setter take a list of any element type, and the elements come back only as
     * Object.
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
        // Each String field is wrapped in single quotes while fromId, authorId and actions print
        // bare, so a null note prints as note='null'.
        return "MessageCommentAtDataEntity{" +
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
