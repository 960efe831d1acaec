/*
 * Gives typed access to settings in the SharedPreferences that AppPreferences holds as prefs. Each
 * setter writes one key and applies it asynchronously. Each getter reads with a fixed default, so
 * values that were never set read as 0.5 for both volumes and 0 for the effect id and the start
 * track. Durations go through DurationStore as pairs of hour and minute keys.
 */
package com.talratia.playlistapplibrary.data;

import android.content.Context;

import com.talratia.applib.AppPreferences;

public class Preferences extends AppPreferences {


    public Preferences(Context context) {
        super(context);
    }
    /**
     * Writes one float and applies it asynchronously, so the value is readable from prefs right
     * away even before it reaches disk.
     */
    private void saveFloat(String name, float value) {
        prefs.edit().putFloat(name, value).apply();
    }

    public void setSongVolume(final float volume) {
        saveFloat("song_volume", volume);
    }
    public void setListDuration(final Duration duration) {
        DurationStore.saveListDuration(prefs, duration);
    }
    public void setFxVolume(float volume) {
        saveFloat("fx_volume", volume);
    }
    public void setFxId(final int fxId) {
        prefs.edit().putInt("fx_id", fxId).apply();
    }
    public void setSongDuration(final Duration duration) {
        DurationStore.saveSongDuration(prefs, duration);
    }
    public void setStartTrack(final int startTrack) {
        prefs.edit().putInt("start_track", startTrack).apply();
    }
    public int getFxId() {
        return prefs.getInt("fx_id", 0);
    }
    public Duration getListDuration() {
        return DurationStore.loadListDuration(prefs);
    }
    public Duration getSongDuration() {
        return DurationStore.loadSongDuration(prefs);
    }
    public float getSongVolume() {
        return prefs.getFloat("song_volume", 0.5f);
    }

    public float getFxVolume() {
        return prefs.getFloat("fx_volume", 0.5f);
    }


    public int getStartTrack() {
        return prefs.getInt("start_track", 0);
    }
}
