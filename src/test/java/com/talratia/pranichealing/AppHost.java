package com.talratia.pranichealing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.playlistapplibrary.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which runs no services and plays no
 * media by itself: it creates PlayerService and registers its binder for bindService, and gives
 * the shadow media player media info for the app's raw sounds, and binds billing to the store
 * (FakeStore). As on a device, a player's
 * prepared event reaches its listener through the main looper after MediaPlayer.create returns.
 */
public final class AppHost {

    public static ServiceController<PlayerService> playerService;
    public static FakeStore store;
    /** Every media player the app created, by its shadow. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private AppHost() {
    }

    public static void start() {
        // Every source gets 200 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // players is static, so it is cleared on each start.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            // Posted so the prepared event comes after MediaPlayer.create returns; the state check
            // skips a player released or reset before the looper runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shadow.getState() == ShadowMediaPlayer.State.PREPARED) {
                    shadow.invokePreparedListener();
                }
            });
        });
        Application app = RuntimeEnvironment.getApplication();
        // Created first, since the registered binder comes from this instance.
        playerService = Robolectric.buildService(PlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, PlayerService.class),
                new ComponentName(app, PlayerService.class),
                playerService.get().onBind(null));
        store = new FakeStore();
        // The action and package the billing library binds with; only a bind to this intent
        // reaches the store.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", "InAppBillingService"), store);
        // The app bound to the store while it was created, before the store was registered; its
        // controllers are built again so that billing binds to it.
        ((BaseApplication) app).initControllers();
        // Lets the rebuilt controllers finish binding before a test goes on.
        idle();
    }

    /** The raw sounds that are playing now. */
    public static List<Integer> playing() {
        // Idles first so pending prepared events have started their players.
        idle();
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.isReallyPlaying()) {
                sounds.add(player.getSourceResId());
            }
        }
        return sounds;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ActivityController<ListActivity> launchList() {
        // start() first, so the service and store are registered before the activity binds.
        start();
        return Robolectric.buildActivity(ListActivity.class).setup();
    }
}
