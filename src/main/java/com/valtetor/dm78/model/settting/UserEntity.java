/*
 * Carries the user section: the int settings allowAt and allowRegister and the string
 * wapRegisterUrl.
 */
package com.valtetor.dm78.model.settting;

public class UserEntity {

    private int allowAt;
    private int allowRegister;
    /**
     * A String, so it stays null, not empty, when it is never assigned.
     */
    private String wapRegisterUrl;

    public int getAllowAt() {
        return allowAt;
    }

    public void setAllowAt(int allowAt) {
        this.allowAt = allowAt;
    }

    public int getAllowRegister() {
        return allowRegister;
    }

    public void setAllowRegister(int allowRegister) {
        this.allowRegister = allowRegister;
    }

    public String getWapRegisterUrl() {
        return wapRegisterUrl;
    }

    public void setWapRegisterUrl(String wapRegisterUrl) {
        this.wapRegisterUrl = wapRegisterUrl;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "allowAt=" + allowAt +
                ", allowRegister=" + allowRegister +
                ", wapRegisterUrl='" + wapRegisterUrl + '\'' +
                '}';
    }
}
