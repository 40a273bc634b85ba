package com.valtetor.dm78.model;

/**
 * One "new topic" entry a board offers; MenuFragment lists the first one's title.
 */
public class NewTopicPanelEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NewTopicPanelEntity{" +
                "title='" + title + '\'' +
                '}';
    }
}
