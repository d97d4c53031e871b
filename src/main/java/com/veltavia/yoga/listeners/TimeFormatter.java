/*
 * Turns a millisecond count into display text in one of six styles, chosen by number in format.
 * Each private helper uses TimeUnit to split the count into minutes, seconds within the minute and
 * a fraction taken from the leftover milliseconds. TimeUnit conversions truncate, so partial units
 * are dropped rather than rounded.
 */
package com.veltavia.yoga.listeners;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    /**
     * @return Time formatted as String of style "MM:SS"
     */
    private String formatMinutesSeconds(long millis){
        // For 83,456 ms this gives 1 minute and 83 − 60 = 23 seconds, so "01:23"; the third
        // argument has no specifier and is ignored. Whole hours in minutes are a multiple of 60,
        // so the %60 term is 0 and the first field is the total minutes: 3,723,000 ms shows as
        // "62:03".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60 ,
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)) ,
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);
    }



    /**
     * @return  Time formatted as String of style "MM:SS.T" where T is tenths of second
     */
    private String formatMinutesSecondsTenths(long millis){

        // For 83,456 ms the leftover 456 ms divided by 100 gives 4, so the result is "01:23.4".
        return String.format("%02d:%02d.%1d",
                TimeUnit.MILLISECONDS.toMinutes(millis)-
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60,
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);

    }

    /**
     * @return Time formatted as String of style MM:SS.HH where HH is hundredths of second
     *
     * Practically the same as previous method but with hundredths instead of tenths
     */
    private String formatMinutesSecondsHundredths(long millis){

        // Dividing the 456 ms leftover by 10 gives 45, so 83,456 ms becomes "01:23.45".
        return String.format("%02d:%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis)-
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60,
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/10);
    }

    /**
     * @return Time as String as "sec" where sec is seconds plus 1
     */
    private String formatSecondsPlusOne(long millis){
        // Gives the seconds within the minute plus one: 83,456 ms gives 23 + 1 = "24" and 59,999
        // ms gives "60". The fraction argument is ignored.
        return String.format("%1d",
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)) + 1,
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);
    }

    /**
     * @return Time as String as "M:SS"
     */
    private String formatMinuteSingleDigit(long millis){
        // Uses the same fields as style 1 but leaves the minutes unpadded, so 83,456 ms gives
        // "1:23".
        return String.format("%1d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60 ,
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)) ,
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);
    }

    /**
     * @return Time as String of the seconds only
     */
    private String formatSeconds(long millis){
        // Gives only the seconds within the current minute, unpadded: 83,456 ms gives "23" and
        // 120,000 ms gives "0".
        return String.format("%1d",
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);
    }

    /**
     * Style numbers 1 to 6 map to the helpers above in order, and any other value yields an empty
     * string.
     */
    public String format(long millis, int style){

        switch (style){
            case 1:
                return formatMinutesSeconds(millis);

            case 2:
                return formatMinutesSecondsTenths(millis);

            case 3:
                return formatMinutesSecondsHundredths(millis);

            case 4:
                return formatSecondsPlusOne(millis);

            case 5:
                return formatMinuteSingleDigit(millis);

            case 6:
                return formatSeconds(millis);

            default:
                return "";
        }
    }

}
