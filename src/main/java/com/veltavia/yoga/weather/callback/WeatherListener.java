package com.veltavia.yoga.weather.callback;

/**
 * Told by WeatherFetcher the current temperature of a successful request.
 */
public interface WeatherListener {
    void onWeatherLoaded(int temperature);
}
