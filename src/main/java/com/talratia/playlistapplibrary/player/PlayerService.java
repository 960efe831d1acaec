/*
 * Android service that owns the PlaybackEngine for its whole life and hands it to bound clients
 * through LocalBinder. It also acts as the engine's NotificationCallback, entering the foreground
 * while playing and leaving it on stop. Start commands carry notification actions to the engine,
 * and removing the app's task stops playback.
 */
package com.talratia.playlistapplibrary.player;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.playlistapplibrary.player.PlayerContract.NotificationCallback;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerControls;

/**
 * Service for music playback
 */
public class PlayerService extends Service implements NotificationCallback {

  public static void bindToService(Context context, ServiceConnection connection) {
    Intent intent = new Intent(context, PlayerService.class);
    // Started as well as bound, so the service keeps running after all clients unbind, until it is
    // stopped.
    context.startService(intent);
    context.bindService(intent, connection, BIND_IMPORTANT);
  }

  private static final String TAG = PlayerService.class.getSimpleName();
  private final LocalBinder binder = new LocalBinder();
  private PlaybackEngine engine;

  @Override public IBinder onBind(Intent intent) {
    Log.d(TAG, "onBind called");
    return binder;
  }

  @Override public void onCreate() {
    super.onCreate();
    // Created here and released in onDestroy; after that getControls returns null.
    engine = new PlaybackEngine(this, this, getApp().getBitmapLoader());
    Log.d(TAG, "onCreate called");
  }

  @Override public void onDestroy() {
    engine.release();
    engine = null;
    super.onDestroy();
    Log.d(TAG, "onDestroy called");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand called");
    // START_STICKY restarts can deliver a null intent, hence the check.
    if (intent != null) {
      engine.handleAction(intent.getAction());
    }
    return START_STICKY;
  }

  @Override public void onTaskRemoved(Intent rootIntent) {
    engine.stop();
    super.onTaskRemoved(rootIntent);
    Log.d(TAG, "onTaskRemoved called");
  }

  private BaseApplication getApp(){
    return (BaseApplication) getApplication();
  }

  @Override public void hideNotification() {
    // Passing true also removes the notification.
    stopForeground(true);
  }

  @Override public void showNotification(Notification notification) {
    // Id 1 matches the id PlaybackEngine uses to update the notification.
    startForeground(1, notification);
  }

  public class LocalBinder extends Binder {

    public PlayerControls getControls() {
      return  engine;
    }
  }
}
