/*
 * Retrofit interface for a GET request to the current endpoint, relative to the service's base
 * URL, with the access key and the location as query parameters.
 */
package com.veltavia.yoga.weather.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.veltavia.yoga.weather.model.WeatherResponse;

public interface WeatherApi {

    @GET("current")
    Call<WeatherResponse> getCurrentWeather(
            @Query("access_key") String apiKey,
            @Query("query") String location
    );
}
