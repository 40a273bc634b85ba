package com.valtetor.dm78.model;

/**
 * One user of the @ list: the user id and the display name.
 */
public class AtUserEntity {

    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AtUserEntity{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                '}';
    }
}
