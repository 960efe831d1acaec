/*
 * Lets the app's notifications be cleared when the user removes its task. Once started, the
 * service waits for onTaskRemoved, cancels every notification the app posted and stops itself.
 */
package com.talratia.applib.utils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class HideNotificationService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, HideNotificationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so there is no binder to return.
        return null;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void cancelNotifications() {
        getNotificationManager().cancelAll();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The system calls this only while the service is running, which is why start must be
        // called beforehand.
        super.onTaskRemoved(rootIntent);
        cancelNotifications();
        stopSelf();
    }
}
