package com.talratia.playlistapplibrary.utils;

import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.data.TrackRegistry;

/**
 * Exposes the shared app-wide helpers; the getter names differ from the types they return.
 */
public interface AppComponent {
    EffectRegistry getPlaylistRepository();
    TrackRegistry getTracker();
    BitmapLoader getBitmapCache();
    Preferences getPlaylistStore();
}
