/*
 * A stateless singleton listener that passes each track change to
 * PlaylistPlayer.dispatchTrackChanged; the private constructor keeps the shared instance the only
 * one.
 */
package com.talratia.playlistapplibrary.player;

final class DefaultPlaylistListener implements PlaylistPlayer.PlaylistListener {
    private static final DefaultPlaylistListener instance = new DefaultPlaylistListener();

    private DefaultPlaylistListener() {
        super();
    }

    public static PlaylistPlayer.PlaylistListener getInstance() {
        return instance;
    }

    @Override
    public void onTrackChanged(int newIndex) {
        PlaylistPlayer.dispatchTrackChanged(newIndex);
    }
}
