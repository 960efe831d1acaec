/*
 * Turns media session transport commands into calls on PlayerControls: play, stop, next and
 * previous. Other commands, such as pause, keep the base class behavior.
 */
package com.talratia.playlistapplibrary.player;

import android.support.v4.media.session.MediaSessionCompat;

import com.talratia.playlistapplibrary.player.PlayerContract.PlayerControls;

class MediaSessionCallback extends MediaSessionCompat.Callback {

  private final PlayerControls controls;

  MediaSessionCallback(PlayerControls controls) {
    this.controls = controls;
  }

  /**
   * The session delivers transport commands through these callback methods.
   */
  @Override public void onPlay() {
    controls.play();
  }

  @Override public void onSkipToNext() {
    controls.skipToNext();
  }

  @Override public void onSkipToPrevious() {
    controls.skipToPrevious();
  }

  @Override public void onStop() {
    // Goes to the same stop as the notification's stop action.
    controls.stop();
  }
}
