/*
 * Builds the track list from five parallel resource arrays, four typed arrays and one string
 * array. Entry i of every array describes track i + 1. The typed arrays are recycled once the loop
 * has read them.
 */
package com.talratia.playlistapplibrary.data;

import android.content.res.Resources;
import android.content.res.TypedArray;

public final class TrackLoader {

    public interface TrackResourceIds {
        int getBackgroundArrayId();
        int getIconArrayId();
        int getSoundArrayId();
        int getNameArrayId();
        int getCoverArrayId();
    }

    static Track[] load(Resources resources, TrackResourceIds resourceMapper) {
        // An entry with no resource id reads as 0, because 0 is the default passed to
        // getResourceId.
        TypedArray backgroundRes = resources.obtainTypedArray(resourceMapper.getBackgroundArrayId());
        TypedArray iconRes = resources.obtainTypedArray(resourceMapper.getIconArrayId());
        TypedArray coverRes = resources.obtainTypedArray(resourceMapper.getCoverArrayId());
        TypedArray soundRes = resources.obtainTypedArray(resourceMapper.getSoundArrayId());
        String[] names = resources.getStringArray(resourceMapper.getNameArrayId());

        // The sound array sets the track count, so every other array needs at least as many
        // entries.
        Track[] tracks = new Track[soundRes.length()];

        for (int index = 0; index < soundRes.length(); ++index) {
            Track track = new Track();
            // For example, index 0 becomes track 1.
            track.setNumber(index + 1);
            track.setSoundResId(soundRes.getResourceId(index, 0));
            // Only indexes 0 to 4, which are tracks 1 to 5, start enabled. With 8 tracks, tracks 6
            // to 8 are disabled.
            track.setEnabled(index < 5);
            track.setIconResId(iconRes.getResourceId(index, 0));
            track.setCoverResId(coverRes.getResourceId(index, 0));
            track.setName(names[index]);
            track.setBackgroundResId(backgroundRes.getResourceId(index, 0));
            tracks[index] = track;
        }

        // Each TypedArray is recycled exactly once and is not read afterwards.
        soundRes.recycle();
        coverRes.recycle();
        iconRes.recycle();
        backgroundRes.recycle();
        return tracks;
    }
}
