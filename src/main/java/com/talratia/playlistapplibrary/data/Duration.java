/*
 * Holds a mutable hours-and-minutes length and compares lengths by their total in seconds.
 */
package com.talratia.playlistapplibrary.data;

import java.util.concurrent.TimeUnit;

public class Duration {
    private int hours;
    private int minutes;

    public Duration(final int hours, final int minutes) {

        this.hours = hours;
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(final int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(final int minutes) {
        this.minutes = minutes;
    }

    public boolean isZero() {return this.hours + this.minutes == 0;}

    public long toSeconds() {
        // For example, 1 h 30 min gives 3600 + 1800 = 5400 seconds.
        return TimeUnit.MINUTES.toSeconds(minutes) + TimeUnit.HOURS.toSeconds(hours);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares total seconds rather than the fields, so 1 h 0 min equals 0 h 60 min.
        return obj instanceof Duration && this.toSeconds() == ((Duration)obj).toSeconds();
    }

}
