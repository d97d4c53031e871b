package com.veltavia.yoga.my_class;

import android.speech.tts.TextToSpeech;

import com.veltavia.yoga.Fragments.player_workout.helpers.TtsLocaleHelper;
import com.veltavia.yoga.player.MediaPlayerView;
import com.veltavia.yoga.util.DelayedTaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;

/**
 * App-wide state. The purchase flags start unpaid; MainYoga_new sets them from the prefs
 * "premium" and "ads" and from billing results.
 */
public class AppConfig {

    /** Premium is active (pref premium == 2, or a purchase or restore). Every lock reads it. */
    public static boolean isLoaded = false;
    /** Ads are shown (free user); false after a purchase or when pref ads == 1. */
    public static boolean isEnabled = true;
    /** A subscription was bought. */
    public static boolean isSelected = false;

    /** Tab shown by MainYoga_new: "tab1".."tab4". */
    public static String DEFAULT_TAB = "tab1";
    /** "full_preview", "short_preview" or "not_preview" (pref type_preview). */
    public static String PREVIEW_TYPE = "full_preview";
    /** Seconds per difficulty unit, 5..30 (pref breath). */
    public static int PREVIEW_LIMIT = 5;

    public static final String PREMIUM_PRODUCT_ID = "com.veltavia.yoga.lifetime";
    public static final String WEEKLY_PRODUCT_ID = "com.veltavia.yoga.week";
    public static final String EMAIL_AUTH_KEY = "KEY_EMAIL_AUTH";
    /**
     * The one setting for the media hosts: runs here start with -Dyoga.media.host=http://127.0.0.1:8765
     * so the videos, streams, music and covers come from stubs/mediaserver.
     */
    public static String MEDIA_HOST = System.getProperty("yoga.media.host");
    /** Followed by "video<videoName>.mp4" or "video<videoName>n.mp4". */
    public static String VIDEO_BASE_URL = media("https://media.example/yoga_video/");

    /** The url with its host replaced by MEDIA_HOST, when that is set, and its spaces quoted. */
    public static String media(String url) {
        return MEDIA_HOST == null ? url : url.replaceFirst("^https?://[^/]+", MEDIA_HOST).replace(" ", "%20");
    }

    /** Remote Config "SubscriptionAndroid": 0 week, 1 month, 2 year, 4 lifetime offer. */
    public static int subscriptionPeriod = 4;

    /** The one music panel on screen (PlayerFragment and PlayerWorkoutActivity). */
    public static MediaPlayerView currentPlayer;

    private static final String[] ALL_TRACKS = {"Calm Morning.mp3", "Soft Rain.mp3", "Deep Breath.mp3", "Quiet Forest.mp3"};
    private static final int FAVORITE_COUNT = 2;

    public static String getSubscriptionProductId() {
        switch (subscriptionPeriod) {
            case 0:
                return WEEKLY_PRODUCT_ID;
            case 1:
                return "com.veltavia.yoga.month";
            case 2:
                return "com.veltavia.yoga.year";
            default:
                return PREMIUM_PRODUCT_ID;
        }
    }

    public static void initLanguageMap() {
        TtsLocaleHelper.initSupportedLanguages();
    }

    public static boolean isLocaleSupported(TextToSpeech tts) {
        return TtsLocaleHelper.isLocaleSupported(tts);
    }

    public static boolean isLanguageAvailable(TextToSpeech tts) {
        return TtsLocaleHelper.isUsAvailable(tts);
    }

    /** File names under assets/audio/. */
    public static Collection<String> getAllTrackNames() {
        return Arrays.asList(ALL_TRACKS);
    }

    /** The free tracks: the first ones of getAllTrackNames. */
    public static Collection<String> getFavoriteTrackNames() {
        return Arrays.asList(ALL_TRACKS).subList(0, FAVORITE_COUNT);
    }

    public static void logViewAppeared(String view) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("withEventProperties", view);
            DelayedTaskScheduler.postJsonMessage("[View] appeared: ", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
