/*
 * Pairs a user id with a list of UserDataEntity items. The list starts as an empty ArrayList, so
 * getUserDataEntities returns a non-null list until a setter replaces it.
 */
package com.valtetor.dm78.model;

import java.util.ArrayList;
import java.util.List;

public class UserData {

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<UserDataEntity> getUserDataEntities() {
        return userDataEntities;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through here,
     * and passing null replaces the empty default.
     */
    public void setUserDataEntities(List<UserDataEntity> userDataEntities) {
        this.userDataEntities = userDataEntities;
    }

    public int userId;

    public List<UserDataEntity> userDataEntities = new ArrayList<>();

    @Override
    public String toString() {
        return "UserData{" +
                "userId=" + userId +
                ", userDataEntities=" + userDataEntities +
                '}';
    }
}
