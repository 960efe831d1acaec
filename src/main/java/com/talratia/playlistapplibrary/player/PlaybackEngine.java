/*
 * Plays a track list with an optional looping effect sound and an optional countdown that stops
 * playback when it ends. setPlaylist must load tracks before play, skipping or index queries,
 * which throw until then. Countdown ticks, track changes and loaded artwork all rebuild one shared
 * notification and forward events to the listener. A media session routes media buttons back into
 * this object through MediaSessionCallback. PlayerService creates it and calls release when it is
 * destroyed.
 */
package com.talratia.playlistapplibrary.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.talratia.applib.utils.CountdownTimer;
import com.talratia.applib.utils.LoopingSoundPlayer;
import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.data.Duration;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.notification.NotificationFactory;
import com.talratia.playlistapplibrary.notification.TrackInfoImpl;
import com.talratia.playlistapplibrary.player.PlayerContract.NotificationCallback;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerControls;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerListener;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerState;
import com.talratia.playlistapplibrary.utils.BitmapLoader;

import org.jetbrains.annotations.NotNull;

class PlaybackEngine implements
    CountdownTimer.CountdownListener,
    PlayerControls,
    PlaylistPlayer.PlaylistListener,
    BitmapLoader.BitmapCallback {

  private static final String TAG = PlaybackEngine.class.getSimpleName();

  private final NotificationManager notificationManager;
  private final TrackInfoImpl trackInfo;
  private final MediaSessionCompat mediaSession;
  private final Context context;
  private final NotificationCallback notificationCallback;

  private CountdownTimer progressTimer;
  /**
   * Starts as the shared no-op listener, and setListener swaps null back to it, so calls on
   * listener never need a null check.
   */
  private PlayerListener listener = PlayerListeners.getEmptyListener();
  private NotificationFactory notificationFactory;
  private Track[] tracks;
  private PlaylistPlayer trackPlayer;
  /**
   * UNINITIALIZED until setPlaylist loads tracks; play, getCurrentIndex and skipToIndex throw
   * while it is.
   */
  private PlayerState state = PlayerState.UNINITIALIZED;
  private LoopingSoundPlayer audioEffects;
  /**
   * Resource id of the current effect; 0 means no effect player exists.
   */
  private int effectResId;
  /**
   * Position that play jumps to each time it starts; reset to 0 when a new track list is loaded.
   */
  private int startIndex;
  /**
   * Kept so getEffectVolume has a value even while no effect player exists.
   */
  private float effectVolume;
  /**
   * Starts at zero, which means no countdown.
   */
  private Duration timerDuration = new Duration(0,0);
  /**
   * Seconds left on the countdown.
   */
  private long remainingSeconds;
  private boolean playing;

  PlaybackEngine(Context context, NotificationCallback notificationCallback,
      BitmapLoader bitmapLoader) {
    this.notificationCallback = notificationCallback;
    this.context = context;
    notificationManager = getNotificationManager(context);
    mediaSession = createMediaSession();
    trackInfo = new TrackInfoImpl(
        context.getString(R.string.notification_message), bitmapLoader, this);
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Track track) {
    // Re-posts the notification at the current countdown value; the bitmap and track arguments are
    // not read here.
    updateNotification(remainingSeconds);
  }

  @Override
  public void setTimerDuration(Duration duration) {
    // An equal duration is ignored, so a running countdown is not restarted. Otherwise the
    // countdown starts again from the full new length, not from the time left.
    if (!timerDuration.equals(duration)) {
      remainingSeconds = duration.toSeconds();
      timerDuration = duration;
      stopProgressTimer();
      if (playing) {
        startProgressTimer();
        // Only refreshes while remainingSeconds is 0.
        refreshNotificationIfIdle();
      }
    }
  }

  @Override
  public void setPlaylist(@NotNull NotificationFactory notificationFactory, @NotNull Track[] tracks, @NotNull Effect effect) {
    // Despite the annotations, null arguments or an empty track list make the call do nothing, and
    // the previous playlist stays.
    if (notificationFactory != null && tracks != null && tracks.length != 0 && effect != null) {
      this.notificationFactory = notificationFactory;
      loadTracks(tracks);
      applyEffect(effect);
    }
  }

  void handleAction(String action) {
    // Maps the action strings delivered through PlayerService.onStartCommand; null or unrecognized
    // actions are ignored.
    if (action != null) {
      switch (action) {
        case "action_stop":
          stop();
          break;
        case "action_previous":
          skipToPrevious();
          break;
        case "action_next":
          skipToNext();
          break;
      }
    }
  }

  @Override public void setEffectVolume(float volume) {
    this.effectVolume = volume;
    if (audioEffects != null) {
      audioEffects.setVolume(volume);
    }
  }

  @Override public void skipToNext() {
    // Past the last track this wraps to the first. Before a playlist is loaded, getCurrentIndex
    // throws.
    skipToIndex(getCurrentIndex() + 1);
  }

  @Override public void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  @Override public void skipToPrevious() {
    skipToIndex(getCurrentIndex() - 1);
  }

  @Override public Duration getTimerDuration() {
    return timerDuration;
  }

  @Override public boolean isPlaying() {
    return playing;
  }

  @Override public int getCurrentIndex() {
    if (state == PlayerState.UNINITIALIZED) {
      throw new UnsupportedOperationException("Called before player is initialized");
    }
    return trackPlayer.getCurrentItem();
  }

  @Override public float getSongVolume() {
    // Needs a loaded playlist; before setPlaylist there is no track player.
    return trackPlayer.getVolume();
  }

  @Override public float getEffectVolume() {
    return effectVolume;
  }

  @Override
  public void setListener(PlayerListener listener) {
    if (listener == null) {
      this.listener = PlayerListeners.getEmptyListener();
    } else {
      this.listener = listener;
    }
  }

  @Override public void onFinish() {
    // The countdown reaching zero stops playback exactly as a stop command would.
    stop();
  }

  @Override public void onTick(long remainingSeconds) {
    // Stored so later rebuilds after a track change or loaded artwork show the same time left.
    this.remainingSeconds = remainingSeconds;
    listener.onTimerTick(remainingSeconds);
    updateNotification(remainingSeconds);
  }

  @Override public void onTrackChanged(int currentItem) {
    updateNotification(remainingSeconds);
    // currentItem is a position in tracks, because the player was built from toIdArray(tracks) in
    // the same order.
    listener.onTrackChanged(tracks[currentItem]);
  }

  public void release() {
    // The countdown is stopped first, so no tick reaches the released players.
    stopProgressTimer();
    mediaSession.release();
    if (trackPlayer != null) {
      trackPlayer.destroy();
    }
    if (audioEffects != null) {
      audioEffects.release();
    }
    trackPlayer = null;
    audioEffects = null;
  }

  @Override public void setSongVolume(float volume) {
    // Needs a loaded playlist, like getSongVolume.
    trackPlayer.setVolume(volume);
  }

  @Override public void play() {
    if (state == PlayerState.UNINITIALIZED) {
      throw new UnsupportedOperationException("Start called before player is initialized");
    }
    if (!playing) {
      playing = true;
      // Each start jumps to startIndex, so play after stop begins there again rather than at the
      // last track played.
      skipToIndex(startIndex);
      Track track = tracks[trackPlayer.getCurrentItem()];
      // The foreground notification is posted before audio starts and shows the full timer length,
      // since the countdown has not begun.
      notificationCallback.showNotification(buildNotification(track));
      trackPlayer.play();
      resumeAudioEffects();
      // Each run starts a new countdown from the full duration; time left from an earlier run is
      // not carried over.
      startProgressTimer();
      listener.onPlaybackStarted();
    }
  }

  @Override public void stop() {
    // Does nothing if already stopped, so repeated stop commands do not send onPlaybackStopped
    // again.
    if (playing) {
      playing = false;
      stopProgressTimer();
      pauseAudioEffects();
      trackPlayer.pause();
      // Takes the service out of the foreground through the NotificationCallback.
      notificationCallback.hideNotification();
      listener.onPlaybackStopped();
    }
  }

  private MediaSessionCompat createMediaSession() {
    // The media-button receiver component given to the session.
    ComponentName eventReceiver= new ComponentName(context, RemoteControlReceiver.class);
    MediaSessionCompat mediaSession = new MediaSessionCompat(context, TAG, eventReceiver, null);
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    mediaSession.setCallback(new MediaSessionCallback(this));
    // Media keys reach the callback only for the actions that the playback state lists.
    mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
        .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        .build());
    // The session receives media buttons only while active.
    mediaSession.setActive(true);
    return mediaSession;
  }

  private NotificationManager getNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private void startProgressTimer() {
    // A zero duration starts no countdown, so playback runs until stopped.
    if (!timerDuration.isZero()) {
      progressTimer = new CountdownTimer(this, timerDuration.toSeconds());
      progressTimer.start();
    }
  }

  private void stopProgressTimer() {
    if (progressTimer != null) {
      progressTimer.stop();
      progressTimer = null;
    }
  }

  private void resumeAudioEffects() {
    if (audioEffects != null) {
      audioEffects.play();
    }
  }

  private void pauseAudioEffects() {
    if (audioEffects != null) {
      audioEffects.restart();
    }
  }

  private void refreshNotificationIfIdle() {
    if (0 == remainingSeconds) {
      updateNotification(remainingSeconds);
    }
  }

  private void updateNotification(long remainingSeconds) {
    Track track = tracks[trackPlayer.getCurrentItem()];
    // Uses id 1, the same id PlayerService passes to startForeground, so this replaces the
    // foreground notification instead of adding a second one.
    notificationManager.notify(1, buildNotificationAt(track, remainingSeconds));
  }

  private Notification buildNotification(Track track) {
    return buildNotificationAt(track, timerDuration.toSeconds());
  }

  private Notification buildNotificationAt(Track track, long remainingSeconds) {
    // trackInfo is a single shared object, rewritten for each build.
    trackInfo.setItem(track);
    trackInfo.setDuration(remainingSeconds);
    return notificationFactory.buildNotification(trackInfo, mediaSession.getSessionToken());
  }

  // Wraps around at both ends of the track list
  private void skipToIndex(int index) {
    if (state == PlayerState.UNINITIALIZED) {
      throw new UnsupportedOperationException("Called before player is initialized");
    }
    // Example with 3 tracks: index 3 becomes 0, and index -1 becomes 2.
    if (index < 0) {
      index = tracks.length - 1;
    } else if (tracks.length <= index) {
      index = 0;
    }
    trackPlayer.setCurrentItem(index);
  }

  private void loadTracks(Track[] tracks) {
    // One track selects TRACK; more select LIST.
    PlayerState newState = 1 == tracks.length ? PlayerState.TRACK : PlayerState.LIST;
    // The player is rebuilt only if the kind changes, nothing was loaded, the first track's sound
    // differs or the count differs. Otherwise the existing player and startIndex are kept.
    if (
        state != newState ||
        this.tracks == null ||
        this.tracks[0].getSoundResId() != tracks[0].getSoundResId() ||
        this.tracks.length != tracks.length) {
      if (trackPlayer != null) {
        trackPlayer.destroy();
      }
      this.tracks = tracks;
      startIndex = 0;
      trackPlayer = new PlaylistPlayer(context, toIdArray(tracks));
      trackPlayer.setListener(this);
      state = newState;
    }
  }

  private void applyEffect(Effect effect) {
    // The effect player is replaced only when the resource id changes, so passing the same effect
    // again keeps it running.
    if (effectResId != effect.getResourceId()) {
      if (audioEffects != null) {
        audioEffects.release();
        audioEffects = null;
      }
      effectResId = effect.getResourceId();
      // An id of 0 leaves no effect player, and every effect call guards against that.
      if (effectResId != 0) {
        audioEffects = new LoopingSoundPlayer(context, effectResId, true);
        // A new effect chosen during playback starts at once.
        if (playing) {
          audioEffects.play();
        }
      }
    }
  }

  /**
   * Tracks are identified to the player by their sound resource ids.
   */
  private static int[] toIdArray(Track[] tracks) {
    int[] ids = new int[tracks.length];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = tracks[i].getSoundResId();
    }
    return ids;
  }
}
