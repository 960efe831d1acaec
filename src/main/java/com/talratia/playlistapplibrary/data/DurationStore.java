/*
 * Persists the list and song durations in SharedPreferences, each as a separate hour key and
 * minute key. When a key is absent, loading falls back to a default: a list defaults to 0 h 5 min
 * and a song to 0 h 0 min. Each save writes both keys through one editor and applies them
 * asynchronously.
 */
package com.talratia.playlistapplibrary.data;

import android.content.SharedPreferences;

class DurationStore {
    static  Duration loadListDuration(SharedPreferences prefs) {
        final int hours = prefs.getInt("list_duration_hour", 0);
        // Because of the default of 5, a list with no saved value lasts 300 seconds.
        final int minutes = prefs.getInt("list_duration_minute", 5);
        return new Duration(hours, minutes);
    }
    static void saveListDuration(SharedPreferences prefs, final Duration duration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("list_duration_hour", duration.getHours());
        editor.putInt("list_duration_minute", duration.getMinutes());
        editor.apply();
    }

    static Duration loadSongDuration(SharedPreferences prefs) {
        final int hours = prefs.getInt("song_duration_hour", 0);
        // Both defaults are 0, so a song duration with no saved value reports isZero as true.
        final int minutes = prefs.getInt("song_duration_minute", 0);
        return new Duration(hours, minutes);
    }
    static void saveSongDuration(SharedPreferences prefs, final Duration duration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("song_duration_hour", duration.getHours());
        editor.putInt("song_duration_minute", duration.getMinutes());
        editor.apply();
    }
}
