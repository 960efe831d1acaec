/*
 * Shared base for the media notifications. The constructor reads the four action labels and the
 * primary accent color once. createPendingIntent makes the service intents that action buttons
 * fire, and createNotificationBuilder fills the fields common to every notification from a
 * TrackInfo. Subclasses then add their content intent, actions and MediaStyle.
 */
package com.talratia.playlistapplibrary.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;

import com.talratia.pranichealing.R;
import com.talratia.playlistapplibrary.player.PlayerService;
import com.talratia.playlistapplibrary.utils.BitmapLoader;

public abstract class NotificationBuilder implements NotificationFactory {
    final String playLabel;
    final String stopLabel;
    final String previousLabel;
    final String nextLabel;
    protected Context context;
    private final int accentColor;
    private BitmapLoader imageLoader;

    NotificationBuilder(Context context, BitmapLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;

        playLabel = context.getString(R.string.play);
        stopLabel = context.getString(R.string.stop);
        previousLabel = context.getString(R.string.previous);
        nextLabel = context.getString(R.string.next);

        accentColor = ContextCompat.getColor(context, R.color.primary);
    }

    PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(context, PlayerService.class);
        // Every intent uses request code 0, but intents with different actions are unequal under
        // Intent.filterEquals, so each action string gets its own PendingIntent.
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, 0);
    }

    android.support.v4.app.NotificationCompat.Builder createNotificationBuilder(TrackInfo trackInfo) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setWhen(0L)
                .setColor(accentColor)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setLargeIcon(trackInfo.getArtwork())
                .setContentTitle(trackInfo.getTitle())
                .setContentText(trackInfo.getDurationText())
                .setSubText(trackInfo.getArtist())
                ;
    }
}
