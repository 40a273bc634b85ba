package com.valtetor.dm78.model;

/**
 * One profile field of a user-info reply: its title (for example the real-name label) and the
 * user's value as text.
 */
public class UserInfoProfileListEntity {

    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInfoProfileListEntity{" +
                "title='" + title + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
