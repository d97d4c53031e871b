package com.veltavia.yoga.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day of a date as "yyyy-MM-dd" (as the history tables store it). Lock checks compare two outputs
 * for the same day.
 */
public class DateFormatter {

    public String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
