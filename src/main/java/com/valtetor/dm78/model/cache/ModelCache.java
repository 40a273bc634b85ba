/*
 * Holds one cached record: a uid key, a JSON payload and a time kept as a string. The two-argument
 * constructor and setTime() stamp the time from TimeUtils.getCurrentTimeInLong(), while the
 * four-argument constructor restores every field exactly as given.
 */
package com.valtetor.dm78.model.cache;

import com.valtetor.dm78.utils.TimeUtils;

public class ModelCache {
    /**
     * Stays null unless it is set through setId or the four-argument constructor.
     */
    private Long id;
    private String uid;
    private String json;
    private String time;


    public ModelCache(String uid, String json) {
        this.uid = uid;
        this.json = json;
        // The long is stored as its decimal text, so getTime() returns a string, not a number.
        this.time = TimeUtils.getCurrentTimeInLong() + "";
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ModelCache(Long id, String uid, String time, String json) {
        this.id = id;
        this.uid = uid;
        this.time = time;
        this.json = json;
    }

    public ModelCache() {
    }

    @Override
    public String toString() {
        // The time field is left out of this text.
        return "ModelCache{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", json='" + json + '\'' +
                '}';
    }

    public String getTime() {
        return time;
    }

    public void setTime() {
        this.time = TimeUtils.getCurrentTimeInLong() + "";
    }

    public void setTime(String time) {
        this.time = time;
    }
}
