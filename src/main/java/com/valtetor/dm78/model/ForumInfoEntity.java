package com.valtetor.dm78.model;

/**
 * The board a topic list belongs to; the screens show its title.
 */
public class ForumInfoEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ForumInfoEntity{" +
                "title='" + title + '\'' +
                '}';
    }
}
