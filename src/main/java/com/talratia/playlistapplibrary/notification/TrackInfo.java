/*
 * Read-only track details that the notification builders display.
 */
package com.talratia.playlistapplibrary.notification;

import android.graphics.Bitmap;

public interface TrackInfo {
    String getTitle();

    String getArtist();

    String getDurationText();

    Bitmap getArtwork();
}
