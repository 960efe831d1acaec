package com.talratia.playlistapplibrary.data;

import android.content.res.Resources;
import android.content.res.TypedArray;

public final class TrackLoader {

    public interface TrackResourceIds {
        int getSoundArrayId();
        int getIconArrayId();
        int getDrawableArrayId();
        int getNameArrayId();
        int getDescriptionArrayId();
    }

    static Track[] load(Resources resources, TrackResourceIds resourceMapper) {
        TypedArray soundRes = resources.obtainTypedArray(resourceMapper.getSoundArrayId());
        TypedArray iconRes = resources.obtainTypedArray(resourceMapper.getIconArrayId());
        TypedArray descriptionRes = resources.obtainTypedArray(resourceMapper.getDescriptionArrayId());
        TypedArray drawableRes = resources.obtainTypedArray(resourceMapper.getDrawableArrayId());
        String[] names = resources.getStringArray(resourceMapper.getNameArrayId());

        // The drawable array sets the track count, so every other array needs at least as many
        // entries.
        Track[] tracks = new Track[drawableRes.length()];

        for (int index = 0; index < drawableRes.length(); ++index) {
            Track track = new Track();
            // Numbers start at 1: index 0 becomes track 1.
            track.setNumber(index + 1);
            track.setDrawableResId(drawableRes.getResourceId(index, 0));
            // Only the first five tracks, at indices 0 to 4, are enabled.
            track.setEnabled(index < 5);
            track.setIconResId(iconRes.getResourceId(index, 0));
            track.setDescriptionResId(descriptionRes.getResourceId(index, 0));
            track.setName(names[index]);
            track.setSoundResId(soundRes.getResourceId(index, 0));
            tracks[index] = track;
        }

        // Each TypedArray is recycled once the tracks are built.
        drawableRes.recycle();
        descriptionRes.recycle();
        iconRes.recycle();
        soundRes.recycle();
        return tracks;
    }
}
