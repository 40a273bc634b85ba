/*
 * Shared constant values: result codes, request codes, and strings sent as request type or action
 * values. Every field is public static and not final, so any code can reassign them.
 */
package com.valtetor.dm78.system.http;

public class HTTPStatus {

    /**
     * FragmentCommunity accepts a loaded model only when its getRs() equals this value.
     */
    public static int RS_SUCCESS = 1;

    public static String DELETE_ARTICLE = "00300001";
    public static String REMINDER_ARTICLE = "00300002";
    public static int SELECT_FORUM = 10000;
    public static int USER_RELATION = 10001;
    public static int E_CODE_SUCCESS = 0;
    public static int NEED_LOGIN = 50000000;

    public static String LOGIN = "login";
    public static String LOGOUT = "logout";
    public static String FOLLOW = "follow";

    public static String FOLLOWED = "followed";
    public static String RECOMMEND = "recommend";
    public static String FRIEND = "friend";
    public static String ALL = "all";
    public static String DATELINE = "dateline";
    public static String REGISTER = "register";
    public static String DISTANCE = "distance";
    public static String AT = "at";

    public static String POST = "post";
    public static String ACT_REPLY = "reply";
    public static String ACT_NEW = "new";


}
