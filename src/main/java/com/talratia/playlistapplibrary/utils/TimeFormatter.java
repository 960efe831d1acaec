/*
 * Formats a number of seconds as h:mm:ss, padding minutes and seconds to two digits and using the
 * default locale.
 */
package com.talratia.playlistapplibrary.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    public static String formatDuration(long totalDurationSeconds) {
        // Hours do not wrap: 3725 s gives 1:02:05, and 90000 s gives 25:00:00.
        long hours = totalDurationSeconds / 3600;
        long minutes = totalDurationSeconds / 60 % 60;
        // Seconds are what remains after whole hours and minutes: 125 s gives 125 - 120 = 5.
        long seconds = totalDurationSeconds - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
        return String.format(
                Locale.getDefault(), "%d:%02d:%02d",
                hours,
                minutes,
                seconds
        );
    }
}
