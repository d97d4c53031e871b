/*
 * Picks the text-to-speech language. isLocaleSupported accepts the device's language only if the
 * engine reports LANG_COUNTRY_AVAILABLE for it and the system locale's language is a key in
 * supportedLanguages. isUsAvailable checks US English for use as a fallback.
 * initSupportedLanguages must run before isLocaleSupported; until then the map is null and the
 * lookup throws.
 */
package com.veltavia.yoga.Fragments.player_workout.helpers;

import android.content.res.Resources;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class TtsLocaleHelper {

	/**
	 * English only
	 */
	public static HashMap<String, String> supportedLanguages;

	public static boolean isUsAvailable(TextToSpeech tts) {
		// The default of 0 does not equal LANG_COUNTRY_AVAILABLE, so a query that throws returns
		// false.
		int availability = 0;
		try {
			availability = tts.isLanguageAvailable(Locale.US);
		} catch (Exception ignored) {

		}
		return availability == TextToSpeech.LANG_COUNTRY_AVAILABLE;
	}

	public static Locale getSystemLocale() {
		return Resources.getSystem().getConfiguration().getLocales().get(0);
	}

	public static String getSystemLanguage() {
		return Resources.getSystem().getConfiguration().locale.getLanguage();
	}


	public static boolean isLocaleSupported(TextToSpeech tts) {
		final Locale systemLocale = Locale.getDefault();
		Log.e("LocaleTest", "Locale ==>" + systemLocale.getLanguage());

		// The locale is built from the language code alone, with no country.
		final Locale currentLocale = new Locale(systemLocale.getLanguage());
		Log.e("LocaleTest", "res Locale==>" + tts.isLanguageAvailable(currentLocale));

		int availability = 0;
		try {
			availability = tts.isLanguageAvailable(currentLocale);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return availability == TextToSpeech.LANG_COUNTRY_AVAILABLE

				&&

				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						?
						supportedLanguages.get(getSystemLocale().getLanguage()) != null
						:
						supportedLanguages.get(getSystemLanguage()) != null);
	}

	public static void initSupportedLanguages() {
		supportedLanguages = new HashMap<>();
		// The only key is "en", so the device language is accepted only when it is English.
		supportedLanguages.put("en", "en");
	}
}
