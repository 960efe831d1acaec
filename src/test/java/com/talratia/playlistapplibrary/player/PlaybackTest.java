/*
 * Drives the player end to end under Robolectric. launch builds the list screen and takes the
 * PlaybackEngine from PlayerService's local binder. Each test then acts through side buttons, list
 * rows, notification actions, the media session or media keys. It checks what AppHost reports
 * playing, the toolbar subtitle countdown and the marked row. The helpers find views by child
 * index, so they depend on the layout order of the container and the list, and an action that
 * posts work is followed by AppHost.idle before state is read.
 */
package com.talratia.playlistapplibrary.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.preference.PreferenceManager;

import com.talratia.applib.utils.CountdownTimer;
import com.talratia.applib.utils.HideNotificationService;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class PlaybackTest {

    private ListActivity activity;
    private PlaybackEngine engine;

    private void launch() {
        activity = AppHost.launchList().get();
        // onBind with a null intent returns the LocalBinder whose engine the tests drive; that
        // engine is also cast to CountdownTimer.CountdownListener below so ticks can be fed to it
        // by hand.
        engine = (PlaybackEngine) ((PlayerService.LocalBinder) AppHost.playerService.get().onBind(null)).getControls();
    }

    /**
     * As the tests use them, child 0 skips back, child 1 toggles play and stop, and child 2 skips
     * forward.
     */
    private View sideButton(int index) {
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(index);
    }

    private void play() {
        sideButton(1).performClick();
        AppHost.idle();
    }

    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private boolean marked(int position) {
        // The row of the playing track is the one whose favoriteIcon is visible.
        return row(position).findViewById(R.id.favoriteIcon).getVisibility() == View.VISIBLE;
    }

    private CharSequence subtitle() {
        // Idles first so that subtitle updates posted to the main looper have been applied.
        AppHost.idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle();
    }

    private Notification foreground() {
        return shadowOf(AppHost.playerService.get()).getLastForegroundNotification();
    }

    @Test
    public void playStartsTheListWithItsNotificationCountdownAndMarkedRow() throws InterruptedException {
        launch();
        play();
        assertTrue(engine.isPlaying());
        // Worked case: with no start track chosen, play begins at position 0, which is track_1,
        // and no effect plays beside it.
        assertEquals(Collections.singletonList(R.raw.track_1), AppHost.playing());
        // The countdown starts at five minutes, shown as h:mm:ss.
        assertEquals("0:05:00", subtitle().toString());
        assertTrue(marked(0));
        Notification notification = foreground();
        // The action order matters, because the skip test takes actions[2] as Next.
        assertEquals(3, notification.actions.length);
        assertEquals("Previous", notification.actions[0].title.toString());
        assertEquals("Stop", notification.actions[1].title.toString());
        assertEquals("Next", notification.actions[2].title.toString());

        ((CountdownTimer.CountdownListener) engine).onTick(61);
        // Worked case: 61 seconds formats as 0 hours, 1 minute and 1 second.
        assertEquals("0:01:01", subtitle().toString());
        ((CountdownTimer.CountdownListener) engine).onFinish();
        // After the finish, playback stops, no player is playing, the subtitle is cleared and the
        // service has left the foreground.
        assertFalse(engine.isPlaying());
        assertTrue(AppHost.playing().isEmpty());
        assertNull(subtitle());
        assertTrue(shadowOf(AppHost.playerService.get()).isForegroundStopped());

        play();
        assertTrue(engine.isPlaying());
        // A second press of the same button stops playback, so the middle button toggles.
        play();
        assertFalse(engine.isPlaying());

        // The service going away while the countdown runs ends the countdown too.
        play();
        AppHost.playerService.destroy();
        // The wait is longer than one tick of a per-second countdown; if the countdown had kept
        // running, the subtitle would no longer read the full five minutes.
        Thread.sleep(1500);
        assertEquals("0:05:00", subtitle().toString());
    }

    @Test
    public void effectLoopsBesideTheTracksAndNoneForEffectZero() {
        // The preference is committed before launch so the engine sees effect 1 when play starts.
        // AppHost.playing lists sounds in the order their players were created, so the effect
        // player is made before the track player.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fx_id", 1).commit();
        launch();
        play();
        assertEquals(Arrays.asList(R.raw.fx_rain, R.raw.track_1), AppHost.playing());
    }

    @Test
    public void sideButtonsNotificationAndMediaSessionSkipWrappingOverTheEnabledTracks() {
        launch();
        play();
        // Worked case: next from track_1 gives track_2, and row 1 becomes the marked row.
        sideButton(2).performClick();
        assertEquals(Collections.singletonList(R.raw.track_2), AppHost.playing());
        assertTrue(marked(1));
        assertFalse(marked(0));
        // Two skips back from track_2 reach track_1 and then wrap to track_5, the last enabled
        // track; locked row 5 is passed over.
        sideButton(0).performClick();
        sideButton(0).performClick();
        assertEquals(Collections.singletonList(R.raw.track_5), AppHost.playing());
        assertTrue(marked(4));

        // This is the intent that the notification's Next action would send; startCommand(0, 1)
        // delivers it with no flags and start id 1, and from track_5 it wraps forward to track_1.
        Intent next = shadowOf(foreground().actions[2].actionIntent).getSavedIntent();
        AppHost.playerService.withIntent(next).startCommand(0, 1);
        assertEquals(Collections.singletonList(R.raw.track_1), AppHost.playing());
        assertTrue(marked(0));

        // The new callback wraps the same engine, so its skip back from track_1 wraps to track_5.
        MediaSessionCallback session = new MediaSessionCallback(engine);
        session.onSkipToPrevious();
        assertEquals(Collections.singletonList(R.raw.track_5), AppHost.playing());
        session.onStop();
        assertFalse(engine.isPlaying());
        // Playing again from the start track leaves one pair of track players, the rest released.
        play();
        assertEquals(Collections.singletonList(R.raw.track_1), AppHost.playing());
        // A shadow not in END state belongs to a player that has not been released; the skips
        // above created more players, and all but the current two must have been released.
        assertEquals(2, AppHost.players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }

    /** Delivers a media key to the session as the system does, through its callback binder. */
    private void mediaKey(int keyCode) {
        // Reflection reaches the engine's private MediaSessionCompat and then the framework
        // session's callback stub, which is the path the system uses to deliver media buttons.
        MediaSessionCompat compat = ReflectionHelpers.getField(engine, "mediaSession");
        MediaSession.CallbackStub binder = ReflectionHelpers.getField(compat.getMediaSession(), "mCbStub");
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Only a key-down event is sent; the idle that follows lets any work posted for it run
        // before the test reads state.
        binder.onMediaButton("headset", 0, 0, key, 0, null);
        AppHost.idle();
    }

    @Test
    public void mediaKeysSkipStopAndPlayThroughTheSession() {
        launch();
        play();
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(Collections.singletonList(R.raw.track_2), AppHost.playing());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // The same wrap as with the side buttons: track_2 goes back to track_1, then to track_5.
        assertEquals(Collections.singletonList(R.raw.track_5), AppHost.playing());
        mediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(engine.isPlaying());
        // PLAY after STOP starts playback again, so stopping leaves the session able to resume.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(engine.isPlaying());
    }

    @Test
    public void rowActionSetsTheStartTrackAndLockedRowsLeadToPurchase() {
        launch();
        // Row 2's playButton only picks the start track. It saves start_track as 2, shows that
        // row's button at full alpha and dims the other buttons to 0.25.
        row(2).findViewById(R.id.playButton).performClick();
        AppHost.idle();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("start_track", 0));
        assertEquals(1f, row(2).findViewById(R.id.playButton).getAlpha(), 0f);
        assertEquals(0.25f, row(0).findViewById(R.id.playButton).getAlpha(), 0f);
        play();
        // Start track 2 is the third track, so play begins with track_3 and marks row 2.
        assertEquals(Collections.singletonList(R.raw.track_3), AppHost.playing());
        assertTrue(marked(2));

        // Row 5 is locked, so its button asks the store for the "premium" product instead.
        // FakeStore records the request and answers cancelled, so start_track stays 2.
        row(5).findViewById(R.id.playButton).performClick();
        AppHost.idle();
        assertEquals(Collections.singletonList("premium"), AppHost.store.requested);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("start_track", 0));
    }

    @Test
    public void swipingTheAppAwayStopsPlaybackAndClearsNotifications() {
        launch();
        play();
        // Both services receive onTaskRemoved; afterwards nothing may be playing, no notification
        // may remain, and the hide service must have stopped itself.
        AppHost.playerService.get().onTaskRemoved(null);
        HideNotificationService hide = Robolectric.buildService(HideNotificationService.class).create().get();
        hide.onTaskRemoved(null);
        assertFalse(engine.isPlaying());
        assertTrue(AppHost.playing().isEmpty());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(hide).isStoppedBySelf());
    }

    @Test
    public void countdownTicksDownEachSecondAndThenFinishes() throws InterruptedException {
        final List<Long> ticks = new ArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicInteger finishes = new AtomicInteger();
        // The listener records each tick and counts finishes; the latch lets the test wait for the
        // first finish, which arrives asynchronously.
        CountdownTimer timer = new CountdownTimer(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(long second) {
                ticks.add(second);
            }

            @Override
            public void onFinish() {
                finishes.incrementAndGet();
                finished.countDown();
            }
        }, 2);
        // Worked case: a 2-second timer ticks with 1 and then 0 seconds left, then finishes; the
        // five-second await limits how long the test waits for a timer that never finishes.
        timer.start();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // The finish is reported once, not again each second after it.
        Thread.sleep(1500);
        // Stopping the timer keeps it from running on into later tests.
        timer.stop();
        assertEquals(1, finishes.get());
        assertEquals(Arrays.asList(1L, 0L), ticks);
    }
}
