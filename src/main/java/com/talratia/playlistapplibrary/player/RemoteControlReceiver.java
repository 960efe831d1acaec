/*
 * Serves as the media-button receiver component that PlaybackEngine passes when it creates its
 * media session.
 */
package com.talratia.playlistapplibrary.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteControlReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
