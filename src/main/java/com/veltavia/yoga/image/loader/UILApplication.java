package com.veltavia.yoga.image.loader;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.veltavia.yoga.R;
import com.veltavia.yoga.weather.api.WeatherApi;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds the one ExoPlayer cache shared by the workout, pose and audio players,
 * and the Retrofit weather service. The weather base URL is the string resource weather_base_url.
 */
public class UILApplication extends Application {

    private static final long CACHE_SIZE = 100L * 1024L * 1024L;

    private static UILApplication instance;
    private static SimpleCache cache;
    private static Context cacheOwner;
    private static WeatherApi weatherService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized Cache getCache(Context context) {
        Context app = context.getApplicationContext();
        // One cache per application; a new application (as in each Robolectric test) gets its own.
        if (cache == null || cacheOwner != app) {
            cacheOwner = app;
            File dir = new File(app.getCacheDir(), "media_cache");
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
                    new StandaloneDatabaseProvider(app));
        }
        return cache;
    }

    public static Cache getDownloadCache(Context context) {
        return getCache(context);
    }

    public static synchronized WeatherApi getWeatherService() {
        if (weatherService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(instance.getString(R.string.weather_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            weatherService = retrofit.create(WeatherApi.class);
        }
        return weatherService;
    }
}
