/*
 * Contract for turning track details and a media session token into a Notification ready to post.
 */
package com.talratia.playlistapplibrary.notification;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;

import org.jetbrains.annotations.NotNull;

public interface NotificationFactory {
    Notification buildNotification(@NotNull TrackInfo trackInfo,@NotNull MediaSessionCompat.Token token);
}
