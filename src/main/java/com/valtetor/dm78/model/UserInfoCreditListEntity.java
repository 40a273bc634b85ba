package com.valtetor.dm78.model;

/**
 * One credit of a user-info reply: the credit's title and the user's amount of it.
 */
public class UserInfoCreditListEntity {

    private String title;
    private int data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInfoCreditListEntity{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }
}
