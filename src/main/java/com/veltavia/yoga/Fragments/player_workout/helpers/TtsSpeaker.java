/*
 * Wraps a TextToSpeech engine. The constructor fills the supported-language table, and init
 * creates the engine on the application context with applyLanguage as its init callback. speak
 * replaces anything queued with the new text. When an utterance finishes, onDone gives up audio
 * focus. init must run before speak, stop or shutdown.
 */
package com.veltavia.yoga.Fragments.player_workout.helpers;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * After a failed init or with no usable language, tts is null. speak, stop and shutdown then do
 * nothing, because their exceptions are swallowed.
 */
public class TtsSpeaker {

	private TextToSpeech tts;
	private Activity activity;
	/**
	 * This one static instance is passed to abandonAudioFocus, and the system matches abandon
	 * calls by listener identity.
	 */
	private static AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
		// do nothing
	};

	HashMap<String, String> params;


	public TtsSpeaker(Activity activity) {
		this.activity = activity;
		TtsLocaleHelper.initSupportedLanguages();
	}

	private static void abandonAudioFocus(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.abandonAudioFocus(audioFocusListener);
		} catch (Exception ignored) {
		}
	}


	/**
	 * The engine calls this when it finishes starting. The device language is used if
	 * isLocaleSupported accepts it, otherwise English if US English is available; failing both, or
	 * on ERROR, the engine reference is dropped.
	 */
	private void applyLanguage(int status) {
		if (status != TextToSpeech.ERROR) {
			if (!TtsLocaleHelper.isLocaleSupported(tts)) {
				if (!TtsLocaleHelper.isUsAvailable(tts)) {
					tts = null;
				} else {
					tts.setLanguage(Locale.ENGLISH);
				}
			} else {
				tts.setLanguage(Locale.getDefault());
			}
		} else {
			tts = null;
		}
	}

	public void init() {
		try {
			params = new HashMap<>();
			// Every utterance carries the same id, so onDone cannot tell one utterance from
			// another.
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "7456");
			// The engine outlives any one screen, so it binds to the application, not the activity.
			tts = new TextToSpeech(activity.getApplicationContext(), this::applyLanguage);
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {

				}

				@Override
				public void onDone(String utteranceId) {
					Log.e("Audio", "Abandon");
					if (activity != null) {
						abandonAudioFocus(activity);
					}
				}

				@Override
				public void onError(String utteranceId) {

				}
			});
		} catch (Exception ignored) {
		}
	}

	public void speak(String text) {
		try {
			// QUEUE_FLUSH drops any speech that is playing or queued before saying the new text.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		} catch (Exception ignored) {
		}
	}

	public void stop() {
		try {
			tts.stop();
		} catch (Exception ignored) {
		}
	}

	/**
	 * The engine is released but the field is not cleared, so init must run again before the next
	 * use.
	 */
	public void shutdown() {
		try {
			tts.shutdown();
		} catch (Exception ignored) {
		}
	}
}
