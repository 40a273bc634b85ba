/*
 * Carries an integer id and a nullable Boolean flag, set directly or through the two-argument
 * constructor.
 */
package com.valtetor.dm78.bean;

/**
 * @description: 收藏返回实体
 */

public class CtCollectBusBean {

    public int ctid;
    public Boolean isCollected;
    public CtCollectBusBean() {

    }
    public CtCollectBusBean(int id, Boolean bool) {
        ctid = id;
        isCollected = bool;
    }
}
