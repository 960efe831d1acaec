/*
 * Supplies one shared listener whose methods do nothing, which PlaybackEngine uses when no
 * listener, or null, is set. It holds no state, so a single instance serves every engine.
 */
package com.talratia.playlistapplibrary.player;

import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.player.PlayerContract.PlayerListener;

class PlayerListeners {

  private static final PlayerListener EMPTY_LISTENER = new PlayerListener() {
    @Override public void onTimerTick(long remainingSeconds) {}
    @Override public void onTrackChanged(Track track) {}
    @Override public void onPlaybackStarted() {}
    @Override public void onPlaybackStopped() {}
  };

  static PlayerListener getEmptyListener() {
    return EMPTY_LISTENER;
  }
}
