/*
 * Supplies notification text and artwork for the current Track. setItem must be called before
 * getTitle or getArtwork, since both read the item. The name given at construction is shown as the
 * artist once a duration is known, and as the content line while the duration is 0. Artwork comes
 * from the BitmapLoader cache; on a miss, a load is requested with the stored callback and the
 * loader's default bitmap is returned in the meantime.
 */
package com.talratia.playlistapplibrary.notification;

import android.graphics.Bitmap;

import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.utils.BitmapLoader;
import com.talratia.playlistapplibrary.utils.TimeFormatter;

public class TrackInfoImpl implements TrackInfo {
    private final String name;
    private final BitmapLoader imageLoader;
    private final BitmapLoader.BitmapCallback loadCallback;
    private Track item;
    private long duration;

    public TrackInfoImpl(String name, BitmapLoader imageLoader, BitmapLoader.BitmapCallback loadCallback) {
        this.name = name;
        this.imageLoader = imageLoader;
        this.loadCallback = loadCallback;
    }

    @Override
    public String getTitle() {
        return item.getName();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setItem(Track item) {
        this.item = item;
    }

    @Override
    public String getArtist() {
        // Example: with duration 0, the artist is null and getDurationText returns the name; with
        // a set duration, the artist is the name and the text is the formatted duration.
        return (0 == duration) ? null : name;
    }

    @Override
    public String getDurationText() {
        return (0 == duration) ? name : TimeFormatter.formatDuration(duration);
    }

    @Override
    public Bitmap getArtwork() {
        Bitmap artwork = imageLoader.getCachedBitmap(item);
        if (null == artwork) {
            // The loaded bitmap goes to loadCallback later; this call still returns the default
            // bitmap.
            imageLoader.requestBitmap(item, loadCallback);
            artwork = imageLoader.getDefaultBitmap();
        }
        return artwork;
    }
}
