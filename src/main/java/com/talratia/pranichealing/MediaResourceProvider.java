/*
 * Supplies the ids of five array resources describing the tracks: backgrounds, notification
 * covers, sounds, titles and covers. It holds no state, and every getter returns a constant.
 */
package com.talratia.pranichealing;

import com.talratia.playlistapplibrary.data.TrackLoader;

/**
 * A class that implements TrackResourceIds to provide resources related to playlist and tracks.
 */
class MediaResourceProvider implements TrackLoader.TrackResourceIds {
    @Override
    public int getBackgroundArrayId() {
        return R.array.background_resource_ids;
    }

    @Override
    public int getIconArrayId() {
        // Notification icons use their own array, separate from the one returned by
        // getCoverArrayId.
        return R.array.notification_cover_resource_ids;
    }

    @Override
    public int getSoundArrayId() {
        return R.array.track_resource_ids;
    }

    @Override
    public int getNameArrayId() {
        return R.array.track_titles;
    }

    @Override
    public int getCoverArrayId() {
        return R.array.cover_resource_ids;
    }
}
