package com.veltavia.yoga.weather.model;

/**
 * Target type for the "current" JSON object.
 */
public class CurrentWeather {

    int temperature;

    public int getTemperature() {
        return temperature;
    }
}
