/*
 * Plays one raw resource through MediaPlayer, optionally looping it gaplessly. For a loop it
 * pre-builds a second player and links it with setNextMediaPlayer. On each completion the finished
 * player is released, the next becomes current, and a fresh next is built and linked. Without a
 * loop, a single player rewinds at the end. The paused flag records what the caller last asked
 * for, so preparation and completion can act on it.
 */
package com.talratia.applib.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class LoopingSoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = LoopingSoundPlayer.class.getSimpleName();
    private Context context;

    private int resId;
    /**
     * Set by onPrepared; play starts current only once it is true.
     */
    private boolean prepared;
    private AssetFileDescriptor assetFd;
    private FinishListener finishListener = defaultFinishListener();

    /**
     * The player currently in use. It is null only after release, after which no other method can
     * be called.
     */
    private MediaPlayer current;
    /**
     * The player queued to follow current. It is null when not looping and after release.
     */
    private MediaPlayer next;

    /**
     * Stored so players created later, in advanceToNext, start at the caller's volume.
     */
    private float volume = 0.5f;
    /**
     * Starts true so nothing plays until play is called.
     */
    private boolean paused = true;

    public LoopingSoundPlayer(Context context, int resId, boolean loop) {
        this.context = context;
        this.resId = resId;
        prepare(loop);
    }

    private void setPlayerVolume(MediaPlayer player, float volume) {
        // setVolume can throw IllegalStateException in some player states. The exception is logged
        // and ignored, so updating one player does not stop the other.
        try {
            player.setVolume(volume, volume);
        } catch (IllegalStateException e) {
            Log.d(TAG, "setVolume have thrown error");
        }
    }

    private void prepare(boolean loop) {
        try {
            // next is built before current, so current can be linked to it as it is created.
            if (loop) {
                next = createPlayer();
            }
            current = createPlayerWithNext();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only current gets the prepared and completion listeners here; a later next gets its
     * completion listener in advanceToNext.
     */
    private MediaPlayer createPlayerWithNext() throws IOException {
        MediaPlayer player = createPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        if (next != null) {
            player.setNextMediaPlayer(next);
        }
        return player;
    }

    private MediaPlayer createPlayer() throws IOException {
        MediaPlayer player;
        // Uses the resource through MediaPlayer.create unless a file descriptor has been set, in
        // which case that source is prepared synchronously.
        if (assetFd == null) {
            player = MediaPlayer.create(context, resId);
        } else {
            player = new MediaPlayer();
            player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            player.prepare();
        }
        player.setOnErrorListener(this);
        player.setVolume(volume, volume);
        return player;
    }

    /**
     * The new current needs the completion listener and the current volume. Linking a new next
     * keeps the chain going; without it, playback would stop after this pass.
     */
    private void advanceToNext() {
        try {
            current = next;
            current.setOnCompletionListener(this);
            current.setVolume(volume, volume);
            next = createPlayer();
            current.setNextMediaPlayer(next);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseNext() {
        if (next != null) {
            next.stop();
            next.release();
            next = null;
        }
    }

    private FinishListener defaultFinishListener() {
        return NoopFinishListener.getInstance();
    }

    /**
     * Stops and releases both players and drops the context, so the instance cannot be used again.
     */
    public void release() {
        current.stop();
        current.release();
        current = null;
        releaseNext();
        context = null;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        setPlayerVolume(current, volume);
        if (next != null) {
            setPlayerVolume(next, volume);
        }
    }

    /**
     * If the player is not prepared yet, only the flag is recorded, and onPrepared starts playback
     * later.
     */
    public void play() {
        paused = false;
        if (prepared && !current.isPlaying()) {
            current.start();
        }
    }

    public void restart() {
        // Acts only while playing: it rewinds and then pauses, so the next play begins at the
        // start. When already paused, the position is kept.
        if (!paused) {
            current.seekTo(0);
            pause();
        }
    }

    public void pause() {
        paused = true;
        // next starts by itself when current completes, so it may be the one playing before
        // onCompletion has swapped the references.
        if (next != null) {
            if (next.isPlaying()) {
                next.pause();
            }
        }
        if (current.isPlaying()) {
            current.pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // When looping, the finished player is released and the chain advances. Otherwise the
        // single player rewinds and is marked paused, so a later play starts from the beginning.
        if (next != null) {
            player.release();
            advanceToNext();
        } else {
            paused = true;
            current.seekTo(0);
        }
        // Called after every completion, including each pass of a loop.
        finishListener.onFinished();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        if (!paused && !player.isPlaying()) {
            player.start();
        }
    }

    public interface FinishListener {
        void onFinished();
    }
}
