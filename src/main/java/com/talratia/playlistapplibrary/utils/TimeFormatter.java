package com.talratia.playlistapplibrary.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    public static String formatDuration(long totalDurationSeconds) {
        // The % 25 makes hours wrap after 25, which is then fed back into the seconds term. For
        // 3725 s this gives 1:02:05; for 90000 s hours becomes 0 and seconds 90000.
        long hours = totalDurationSeconds / 3600 % 25;
        long minutes = totalDurationSeconds / 60 % 60;
        long seconds = totalDurationSeconds - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
        return String.format(
                Locale.getDefault(), "%d:%02d:%02d",
                Long.valueOf(hours),
                Long.valueOf(minutes),
                Long.valueOf(seconds)
        );
    }
}
