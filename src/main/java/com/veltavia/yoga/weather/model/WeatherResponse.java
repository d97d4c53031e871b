/*
 * Gson model for the response body; current maps the JSON "current" object and stays null when
 * that key is absent.
 */
package com.veltavia.yoga.weather.model;

import com.google.gson.annotations.SerializedName;

public class WeatherResponse {

    @SerializedName("current")
    CurrentWeather current;

    public CurrentWeather getCurrent() {
        return current;
    }
}
