package com.valtetor.dm78.model.settting;

/**
 * The misc settings block. It holds the weather permissions, which is where WeatherEntity
 * belongs.
 */
public class MiscEntity {

    private WeatherEntity weather;

    public WeatherEntity getWeather() {
        return weather;
    }

    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }

    @Override
    public String toString() {
        return "MiscEntity{" +
                "weather=" + weather +
                '}';
    }
}
