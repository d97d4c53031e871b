package com.veltavia.yoga.weather.model;

/**
 * Target type for the "current" JSON object; it declares no mapped fields.
 */
public class CurrentWeather {

    public int getTemperature() {
        throw null;
    }
}
