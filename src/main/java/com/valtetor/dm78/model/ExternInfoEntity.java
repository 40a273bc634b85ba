package com.valtetor.dm78.model;

/**
 * The externInfo block that the message, user-info and settings bodies share. Like the nested
 * ExternInfoEntity classes of the comment and friend bodies it carries only padding.
 */
public class ExternInfoEntity {

    private String padding;

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    @Override
    public String toString() {
        return "ExternInfoEntity{" +
                "padding='" + padding + '\'' +
                '}';
    }
}
