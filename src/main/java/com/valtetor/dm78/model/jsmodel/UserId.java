/*
 * Holds a single int user id, read and written through getUserid and setUserid.
 */
package com.valtetor.dm78.model.jsmodel;

public class UserId {
    int userID;

    public int getUserid() {
        return userID;
    }

    public void setUserid(int userid) {
        this.userID = userid;
    }
}
