package com.talratia.pranichealing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;


import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.playlistapplibrary.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which runs no services and plays no
 * media by itself: it creates PlayerService and registers its binder for bindService, and gives
 * the shadow media player media info for the app's raw sounds. As on a device, a player's
 * prepared event reaches its listener through the main looper after MediaPlayer.create returns.
 */
public final class AppHost {

    public static ServiceController<PlayerService> playerService;

    private AppHost() {
    }

    public static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (shadow.getState() == ShadowMediaPlayer.State.PREPARED) {
                shadow.invokePreparedListener();
            }
        }));
        Application app = RuntimeEnvironment.getApplication();
        playerService = Robolectric.buildService(PlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, PlayerService.class),
                new ComponentName(app, PlayerService.class),
                playerService.get().onBind(null));
    }

    public static ActivityController<ListActivity> launchList() {
        start();
        return Robolectric.buildActivity(ListActivity.class).setup();
    }
}
