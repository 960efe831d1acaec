/*
 * Builds the media notification for the list screen, with previous, stop and next actions that
 * each send their action string to PlayerService. Tapping the notification opens ListActivity with
 * CLEAR_TOP and SINGLE_TOP. That reuses an instance already on top, and clears the activities
 * above an existing one, instead of stacking a new copy.
 */
package com.talratia.playlistapplibrary.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;

import com.talratia.pranichealing.R;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.playlistapplibrary.utils.BitmapLoader;

import org.jetbrains.annotations.NotNull;

public class ListNotificationBuilder extends NotificationBuilder {
    public ListNotificationBuilder(Context context, BitmapLoader bitmapLoader) {
        super(context, bitmapLoader);
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, ListActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, openUI, 0);
    }

    @Override
    public Notification buildNotification(@NotNull TrackInfo trackInfo, @NotNull MediaSessionCompat.Token token) {
        // @NotNull is not enforced at run time, so nulls are rejected here with
        // IllegalArgumentException.
        if(trackInfo == null){
            throw new IllegalArgumentException("null track");
        }
        if(token == null){
            throw new IllegalArgumentException("null token");
        }
        return createNotificationBuilder(trackInfo)
                .setContentIntent(createContentIntent())
                .addAction(R.drawable.ic_previous, previousLabel, createPendingIntent("action_previous"))
                .addAction(R.drawable.ic_stop, stopLabel, createPendingIntent("action_stop"))
                .addAction(R.drawable.ic_next, nextLabel, createPendingIntent("action_next"))
                .setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(token))
                .build();
    }
}
