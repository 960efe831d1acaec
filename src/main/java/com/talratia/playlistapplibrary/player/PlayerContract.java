/*
 * Groups the types shared by the player's service, its engine and its callers. PlayerControls is
 * the command surface, implemented by PlaybackEngine and NoOpPlayerControls. PlayerListener
 * receives the engine's events. NotificationCallback lets the engine show or hide its notification
 * through PlayerService.
 */
package com.talratia.playlistapplibrary.player;

import android.app.Notification;

import com.talratia.playlistapplibrary.data.Duration;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.notification.NotificationFactory;

import org.jetbrains.annotations.NotNull;

public interface PlayerContract {

  interface NotificationCallback {
    void showNotification(Notification notification);
    void hideNotification();
  }

  /**
   * UNINITIALIZED until a playlist is loaded; TRACK for one track, LIST for several.
   */
  enum PlayerState {
    UNINITIALIZED,
    LIST,
    TRACK
  }

  interface PlayerControls {

    void play();

    void stop();

    Duration getTimerDuration();

    boolean isPlaying();

    void setEffectVolume(float volume);

    float getSongVolume();

    void skipToNext();

    void skipToPrevious();

    int getCurrentIndex();

    void setSongVolume(float volume);

    float getEffectVolume();

    /**
     * In PlaybackEngine a zero duration means no countdown, and setting the same duration again is
     * ignored.
     */
    void setTimerDuration(Duration duration);

    void setPlaylist(@NotNull NotificationFactory notificationFactory, @NotNull Track[] tracks, @NotNull Effect effect);

    void setListener(PlayerListener listener);

    void setStartIndex(int startIndex);
  }

  interface PlayerListener {

    void onTrackChanged(Track track);

    void onTimerTick(long remainingSeconds);

    void onPlaybackStarted();

    void onPlaybackStopped();
  }
}
