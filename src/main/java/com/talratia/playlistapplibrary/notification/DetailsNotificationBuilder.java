/*
 * Builds the media notification for the details screen. Tapping it starts DetailsActivity in a new
 * task. Its single stop action sends action_stop to PlayerService through the base class's
 * createPendingIntent, and the shared fields come from createNotificationBuilder.
 */
package com.talratia.playlistapplibrary.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;

import com.talratia.pranichealing.R;
import com.talratia.playlistapplibrary.details.DetailsActivity;
import com.talratia.playlistapplibrary.utils.BitmapLoader;

import org.jetbrains.annotations.NotNull;

public class DetailsNotificationBuilder extends NotificationBuilder {
    public DetailsNotificationBuilder(Context context, BitmapLoader bitmapLoader) {
        super(context, bitmapLoader);
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, DetailsActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, openUI, 0);
    }

    @Override
    public Notification buildNotification(@NotNull TrackInfo trackInfo, @NotNull MediaSessionCompat.Token token) {
        // @NotNull is not enforced at run time, so nulls are checked here and reported as
        // IllegalArgumentException.
        if(trackInfo == null){
            throw new IllegalArgumentException("null track");
        }
        if(token == null){
            throw new IllegalArgumentException("null token");
        }
        return createNotificationBuilder(trackInfo)
                .setContentIntent(createContentIntent())
                .addAction(R.drawable.ic_stop, stopLabel, createPendingIntent("action_stop"))
                .setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(new int[]{0})
                        .setMediaSession(token))
                .build();
    }
}
