/*
 * Holds a user's id and name. TextCommonUtils matches mentions by name alone and skips a null or
 * empty name; the id travels with the model to the tap callback.
 */
package com.shuyu.textutillib.model;

/**
 * 被@的用户：文本里的 "@" + user_name 会显示成可点的@用户。
 */
public class UserModel {

    private String user_id;

    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
