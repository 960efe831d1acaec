/*
 * PlayerControls that ignores every command and reports an idle player: not playing, index 0, both
 * volumes 0 and a zero timer. Unlike PlaybackEngine, its getters never throw and need no playlist.
 */
package com.talratia.playlistapplibrary.player;

import com.talratia.playlistapplibrary.data.Duration;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.notification.NotificationFactory;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerControls;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerListener;

import org.jetbrains.annotations.NotNull;

public class NoOpPlayerControls implements PlayerControls {
  /**
   * Shared zero duration returned from getTimerDuration; callers must not change it.
   */
  private static final Duration EMPTY_DURATION = new Duration(0, 0);

  /**
   * Timer changes are discarded, so getTimerDuration keeps returning the zero duration.
   */
  @Override public void setTimerDuration(Duration duration) {}

  @Override
  public void setPlaylist(@NotNull NotificationFactory notificationFactory, @NotNull Track[] tracks, @NotNull Effect effect) { }

  @Override public void setListener(PlayerListener listener) { }

  /**
   * Play does nothing, so isPlaying stays false and no listener is ever called.
   */
  @Override public void play() { }

  @Override public void stop() { }

  @Override public Duration getTimerDuration() {
    return EMPTY_DURATION;
  }

  @Override public boolean isPlaying() {
    return false;
  }

  @Override public void setEffectVolume(float volume) {}

  @Override public float getSongVolume() {
    // Both volumes read as 0 here, not as a normal default.
    return 0;
  }

  @Override public void skipToNext() {}

  @Override public void skipToPrevious() {}

  @Override public int getCurrentIndex() {
    // Index 0 is returned even though no playlist exists.
    return 0;
  }

  @Override public float getEffectVolume() {
    return 0;
  }

  @Override public void setSongVolume(float volume) {}

  @Override public void setStartIndex(int startIndex) {}
}
