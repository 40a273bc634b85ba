package com.valtetor.dm78.model;

/**
 * A remembered login, kept as Gson JSON in the cache table and listed by the login screens. The
 * field is spelt passwrod, and so is its JSON key: the stored caches use that name.
 */
public class UserLogin {

    private String username;
    private String passwrod;

    public UserLogin(String username, String passwrod) {
        this.username = username;
        this.passwrod = passwrod;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswrod() {
        return passwrod;
    }

    public void setPasswrod(String passwrod) {
        this.passwrod = passwrod;
    }
}
