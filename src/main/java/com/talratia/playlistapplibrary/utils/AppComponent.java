/*
 * Declares one getter each for the effect registry, track registry, bitmap loader and preferences,
 * so callers reach all four through a single component.
 */
package com.talratia.playlistapplibrary.utils;

import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.data.TrackRegistry;

/**
 * Exposes the shared app-wide helpers.
 */
public interface AppComponent {
    EffectRegistry getEffectRegistry();
    TrackRegistry getTrackRegistry();
    BitmapLoader getBitmapLoader();
    Preferences getPreferences();
}
