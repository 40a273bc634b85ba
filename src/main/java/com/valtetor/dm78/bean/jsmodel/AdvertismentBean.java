package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the page's openURLiOSHandler bridge call when an advert is tapped: the jump type and the
 * target (an id or a link), handed as they are to JudgeUtils.judgeJumpType.
 */
public class AdvertismentBean {

    String id;
    String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
