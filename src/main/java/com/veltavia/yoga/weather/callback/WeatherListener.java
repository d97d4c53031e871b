package com.veltavia.yoga.weather.callback;

/**
 * WeatherFetcher stores an instance of this type; the interface declares no methods.
 */
public interface WeatherListener {

}
