/*
 * Carries two int weather settings, allowUsage and allowCityQuery, with getters, setters and
 * toString.
 */
package com.valtetor.dm78.model.settting;

public class WeatherEntity {

    private int allowUsage;
    private int allowCityQuery;

    public int getAllowUsage() {
        return allowUsage;
    }

    public void setAllowUsage(int allowUsage) {
        this.allowUsage = allowUsage;
    }

    public int getAllowCityQuery() {
        return allowCityQuery;
    }

    public void setAllowCityQuery(int allowCityQuery) {
        this.allowCityQuery = allowCityQuery;
    }

    @Override
    public String toString() {
        return "WeatherEntity{" +
                "allowUsage=" + allowUsage +
                ", allowCityQuery=" + allowCityQuery +
                '}';
    }
}
