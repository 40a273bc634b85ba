package com.valtetor.dm78.model;

/**
 * The user picked on the @ and friend lists. It travels back to the caller as Gson JSON under
 * Constants.FRIEND_JSON, and the caller turns it into an "@username " mention.
 */
public class FriendData {

    private int uid;
    private String username;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "FriendData{" +
                "uid=" + uid +
                ", username='" + username + '\'' +
                '}';
    }
}
