/*
 * Plays a looping list of track resources gaplessly with two MediaPlayers: the current one is
 * chained to a queued next one through setNextMediaPlayer. play rebuilds the pair, and onPrepared
 * starts the current player unless paused and reports its index to the listener. Each completion
 * releases the finished player, advances the index with wrap-around, promotes the queued player
 * and queues the track after it. Volume, index and listener are held here and applied to each
 * player as it is created or promoted.
 */
package com.talratia.playlistapplibrary.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

class PlaylistPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = PlaylistPlayer.class.getSimpleName();

    private MediaPlayer currentPlayer;
    private MediaPlayer nextPlayer;
    private int[ ] trackIds;
    private PlaylistListener listener = defaultListener();
    /**
     * Applied to both channels of each player created or promoted; 0.5 until setVolume is called.
     */
    private float volume = 0.5F;
    /**
     * Starts true, so onPrepared starts nothing until play clears it.
     */
    private boolean paused = true;
    private int currentIndex = 0;
    private Context context;

    /**
     * No check is made on trackIds here; an empty array makes peekNextTrackId and
     * createCurrentPlayer throw on index 0.
     */
    PlaylistPlayer(Context context, int[] trackIds) {
        this.context = context;
        this.trackIds = trackIds;
    }

    public void destroy() {
        releasePlayers();
        this.context = null;
        this.trackIds = null;
    }

    void setVolume(float newVolume) {
        volume = newVolume;
        // Either player may be null or in a state that rejects setVolume; setPlayerVolume skips or
        // logs those cases.
        setPlayerVolume(currentPlayer, newVolume);
        setPlayerVolume(nextPlayer, newVolume);
    }

    void setCurrentItem(int newItem) {
        // Asking for the current index does nothing; any other index must lie in
        // 0..trackIds.length-1, so with 4 tracks, 4 or -1 throws. A valid change rebuilds both
        // players but leaves paused as it is.
        if (currentIndex != newItem) {
            if (newItem < 0) {
                throw new IndexOutOfBoundsException("parameter currentItem");
            } else if (trackIds.length <= newItem) {
                throw new IndexOutOfBoundsException("parameter currentItem");
            }
            if (trackIds.length < newItem) {
                currentIndex = 0;
            } else {
                currentIndex = newItem;
            }
            releasePlayers();
            createPlayers();
        }
    }

    void setListener(PlaylistListener newListener) {
        if (newListener == null) {
            listener = defaultListener();
        } else {
            listener = newListener;
        }
    }

    /**
     * Each call releases the previous pair and creates a fresh one; playback itself starts in
     * onPrepared.
     */
    public void play() {
        releasePlayers();
        createPlayers();
        paused = false;
    }

    void pause() {
        // Acts only while playing, so a second pause in a row does nothing.
        if (!paused) {
            paused = true;
            stopAndRelease(nextPlayer);
            stopAndRelease(currentPlayer);
        }
    }

    float getVolume() {
        return volume;
    }

    int getCurrentItem() {
        return currentIndex;
    }

    @Override
    public void onCompletion(MediaPlayer playerCompleted) {
        // The finished player is released first, and the listener then receives the already
        // advanced index.
        playerCompleted.release();
        advanceIndex();
        listener.onTrackChanged(currentIndex);
        // the already queued player becomes current, and the following track is queued behind it
        currentPlayer = nextPlayer;
        // The queued player was built with only an error listener and volume, so completion
        // handling is attached when it is promoted.
        currentPlayer.setOnCompletionListener(this);
        currentPlayer.setVolume(volume, volume);
        nextPlayer = createNextPlayer();
        currentPlayer.setNextMediaPlayer(nextPlayer);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        Log.d(TAG, String.format("onError: what - %d  extra - %d", what, extra));
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Callbacks from any player other than the current one are ignored.
        if (currentPlayer == mp) {
            if (paused == false && mp.isPlaying() == false) {
                mp.start();
                listener.onTrackChanged(currentIndex);
            }
        }
    }

    private void releasePlayers() {
        releasePlayer(currentPlayer);
        releasePlayer(nextPlayer);
        currentPlayer = null;
        nextPlayer = null;
    }

    private void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    private void setPlayerVolume(MediaPlayer player, float newVolume) {
        if (player != null) {
            try {
                player.setVolume(newVolume, newVolume);
            } catch (IllegalStateException ise) {
                Log.d(TAG, "setVolume have thrown error");
            }
        }
    }

    /**
     * nextPlayer is built first because createCurrentPlayer links the current player to it.
     */
    private void createPlayers() {
        nextPlayer = createNextPlayer();
        currentPlayer = createCurrentPlayer();
    }

    private MediaPlayer createNextPlayer() {
        MediaPlayer player = MediaPlayer.create(context, nextTrackId());
        player.setOnErrorListener(this);
        player.setVolume(volume, volume);
        return player;
    }

    private int nextTrackId() {
        return peekNextTrackId();
    }

    private int peekNextTrackId() {
        // Wraps to the first track: with 3 tracks at index 2, 3 equals the length so track 0 is
        // queued; with a single track the same track is queued again.
        int index = currentIndex + 1;
        if (index == trackIds.length) {
            index = 0;
        }
        return trackIds[index];
    }

    /**
     * Builds the player for the current index, wired for prepare, completion and error callbacks.
     */
    private MediaPlayer createCurrentPlayer() {
        MediaPlayer player = MediaPlayer.create(context, trackIds[currentIndex]);
        player.setVolume(volume, volume);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setNextMediaPlayer(nextPlayer);
        player.setOnErrorListener(this);
        return player;
    }

    private void advanceIndex() {
        // Uses the same wrap rule as peekNextTrackId, so the new index matches the track queued
        // from the old one.
        int newIndex = currentIndex + 1;
        if (newIndex == trackIds.length) {
            newIndex = 0;
        }
        currentIndex = newIndex;
    }

    private void stopAndRelease(MediaPlayer player) {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private PlaylistListener defaultListener() {
        return DefaultPlaylistListener.getInstance();
    }

    static void dispatchTrackChanged(int newIndex) {
    }

    /**
     * Receives the index of the track that has just started or become current.
     */
    interface PlaylistListener {
        void onTrackChanged(int newIndex);
    }
}
