/*
 * Loads one process-wide track array through TrackLoader on the first call to getInstance. Later
 * calls ignore their arguments and return that same instance. Callers look up a track by its
 * 1-based number, get the whole array, or get the leading run of enabled tracks.
 */
package com.talratia.playlistapplibrary.data;

import android.content.res.Resources;

import java.util.Arrays;

public class TrackRegistry {
    private final Track[] tracks;
    private static TrackRegistry instance;


    private TrackRegistry(final Track[] tracks) {

        this.tracks = tracks;
    }

    public static TrackRegistry getInstance(Resources resources,
                                            TrackLoader.TrackResourceIds resourceMapper) {
        if (instance == null) {
            instance = new TrackRegistry(TrackLoader.load(resources, resourceMapper));
        }
        return instance;
    }

    /**
     * Returns null when no track has that number, for example 0, since numbering starts at 1.
     */
    public Track findByNumber(final int number) {
        for (Track track : tracks) {
            if (track.getNumber() == number) return track;
        }
        return null;
    }

    public Track[] getTracks() {
        // This is the internal array itself, not a copy.
        return tracks;
    }

    /**
     * Copies the leading run of enabled tracks, at most five, into an array of that run's length.
     */
    public Track[] getEnabledTracks() {
        // index ends up as the length of the enabled run. With enabled flags true, true, false,
        // true, the loop stops at index 2 and the method returns tracks 1 and 2.
        int index = 0;
        final int maximum = 5;
        Track[] result = new Track[maximum];
        while (index < maximum && index < tracks.length && tracks[index].isEnabled()) {
            result[index] = tracks[index];
            ++index;
        }

        // Trims the five-slot buffer to the run length, so an empty tracks array or a disabled
        // first track gives an empty array.
        return Arrays.copyOf(result, index);
    }
}
