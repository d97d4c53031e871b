/*
 * Formats a millisecond duration in one of six styles chosen by number in formatByStyle; any other
 * style gives "". Each formatter uses TimeUnit truncation to split the value. Because % binds
 * before subtraction, the minutes term subtracts HOURS.toMinutes(h) % 60, which is always 0, so
 * hours are never split out: 3725000 ms shows as "62:05". String.format ignores the extra
 * arguments that a pattern does not use.
 */
package com.veltavia.yoga.Fragments.player_workout.helpers;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {
	private String formatMinSec(long millis) {
		// For 65432 ms: 1 minute and 65 - 60 = 5 seconds give "01:05". The third argument is
		// unused.
		return String.format("%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millis)) % 60,
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)),
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 100
		);
	}

	private String formatMinSecTenths(long millis) {
		// For 65432 ms, the leftover 432 ms / 100 gives a tenths digit of 4, so the result is
		// "01:05.4".
		return String.format("%02d:%02d.%1d",
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millis)) % 60,
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)),
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 100
		);
	}

	private String formatMinSecHundredths(long millis) {
		// For 65432 ms, 432 / 10 gives 43 hundredths, so the result is "01:05.43".
		return String.format("%02d:%02d.%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millis)) % 60,
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)),
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 10
		);
	}

	private String formatSecondsCountdown(long millis) {
		// Shows the seconds within the current minute plus one. For example, 4200 ms gives "5",
		// 5000 ms gives "6", and 60000 ms gives "1". Minutes are not shown.
		return String.format("%1d",
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)) + 1,
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 100
		);
	}

	private String formatMinSecUnpadded(long millis) {
		// Like style 1, but the minutes are not zero-padded: 4000 ms gives "0:04".
		return String.format("%1d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millis)) % 60,
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)),
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 100
		);
	}


	/**
	 * Shows only the seconds within the current minute, so 65432 ms gives "5".
	 */
	private String formatSeconds(long millis) {
		return String.format("%1d",
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millis)),
				(TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(
						TimeUnit.MILLISECONDS.toSeconds(millis))) / 100
		);
	}

	/*
	 * timerStyle
	 *
	 * 1 = 00:20
	 * 2 = 00:20.0
	 * 3 = 00:20.00
	 * 4 = Countdown
	 * 5 = 0:04
	 * 6 = Just seconds
	 *
	 */
	public String formatByStyle(long millis, int timerStyle) {
		switch (timerStyle) {
			case 1:
				return formatMinSec(millis);

			case 2:
				return formatMinSecTenths(millis);

			case 3:
				return formatMinSecHundredths(millis);

			case 4:
				return formatSecondsCountdown(millis);

			case 5:
				return formatMinSecUnpadded(millis);

			case 6:
				return formatSeconds(millis);

			default:
				return "";
		}
	}
}
