/*
 * Requests the current weather for a latitude and longitude through the shared Retrofit weather
 * service and passes the temperature to a listener. The call runs asynchronously through enqueue.
 * The listener is called only for a successful response whose body and current block are both
 * present; failures are only logged.
 */
package com.veltavia.yoga.weather;

import android.util.Log;

import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.weather.callback.WeatherListener;
import com.veltavia.yoga.weather.model.WeatherResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherFetcher {

    private WeatherListener listener;

    public WeatherFetcher(WeatherListener listener) {
        this.listener = listener;
    }

    public void fetchWeather(final String lat, final String lng) {

        // The location goes out as "lat,lng" in a single query parameter.
        Call<WeatherResponse> call = UILApplication.getWeatherService()
                .getCurrentWeather("YOUR_ACCESS_KEY", lat + "," + lng);

        call.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        WeatherResponse weather = response.body();
                        if (weather == null || weather.getCurrent() == null) {
                            return;
                        }
                        listener.onWeatherLoaded(weather.getCurrent().getTemperature());
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                Log.e("WeatherTest", "Weather Error ==>" + t.getMessage());
            }
        });
    }
}
