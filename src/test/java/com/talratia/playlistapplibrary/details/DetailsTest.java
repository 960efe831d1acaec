/*
 * Robolectric tests of the details screen reached from the list. They cover row opening, playback
 * with an effect and a countdown, sliders whose levels persist, the effect and timer pickers
 * behind the premium lock, and saving the background after a storage permission request. tap
 * launches the list once per test, and open builds the details controller that the other helpers
 * read. AppHost records what is playing, the players created and store requests. Tests seed
 * preferences through store() before opening, and idle the main looper (or all loopers) before
 * reading results.
 */
package com.talratia.playlistapplibrary.details;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.talratia.applib.utils.CountdownTimer;
import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.playlistapplibrary.picker.PickerActivity;
import com.talratia.playlistapplibrary.player.PlayerService;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class DetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ListActivity list;
    /**
     * Controller of the latest details screen. music(), toolbar() and answer() all read it, so
     * open() must run first.
     */
    private ActivityController<DetailsActivity> details;

    /** Taps a row of the list screen; returns the activity it started, if any. */
    private Intent tap(int row) {
        if (list == null) {
            // The image load and save run inline; their results post to the main looper.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            list = AppHost.launchList().get();
        }
        ((ViewGroup) ((RecyclerView) list.findViewById(R.id.list)).getChildAt(row)).getChildAt(0).performClick();
        AppHost.idle();
        // Null when the tap started nothing, as for a locked row or every sixth open.
        return shadowOf(list).getNextStartedActivity();
    }

    private DetailsActivity open(int row) {
        // The intent the list started is handed to the new details activity, so the row's data
        // arrives the same way.
        details = Robolectric.buildActivity(DetailsActivity.class, tap(row)).setup();
        AppHost.idle();
        return details.get();
    }

    private View music(int index) {
        return ((ViewGroup) details.get().findViewById(R.id.musicContainer)).getChildAt(index);
    }

    private Toolbar toolbar() {
        AppHost.idle();
        return (Toolbar) details.get().findViewById(R.id.toolbar);
    }

    private void store(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, value).apply();
    }

    private static void drag(View bar, int progress) {
        // Calls the listener directly with fromUser set to true, as a drag would report it.
        shadowOf((SeekBar) bar).getOnSeekBarChangeListener().onProgressChanged((SeekBar) bar, progress, true);
    }

    /**
     * Returns the left volume of the player that is really playing the given raw resource, or -1
     * if none is. It idles first so pending starts have run.
     */
    private static float level(int sound) {
        AppHost.idle();
        for (ShadowMediaPlayer player : AppHost.players) {
            if (player.getSourceResId() == sound && player.isReallyPlaying()) {
                return player.getLeftVolume();
            }
        }
        return -1;
    }

    @Test
    public void rowOpensItsDetailsLockedRowPurchaseEverySixthOpenAnAd() {
        DetailsActivity activity = open(1);
        assertEquals("Energizing", toolbar().getTitle().toString());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // Row 1's image is decoded from background_2.
        assertEquals(R.drawable.background_2, shadowOf(image.getBitmap()).getCreatedFromResId());
        // Row 5 is locked: it starts nothing and requests premium.
        assertNull(tap(5));
        assertEquals(Arrays.asList("premium"), AppHost.store.requested);

        // Counting starts at 2 because open(1) was the first open, and the locked tap does not
        // count. Rows cycle through open % 5. Opens 6 and 12 start no activity; for example, open
        // 6 taps row 1 and gets null.
        for (int open = 2; open <= 12; open++) {
            assertEquals(open % 6 == 0, tap(open % 5) == null);
        }
    }

    @Test
    public void playPlaysTrackWithEffectAndTimerBackStopsAndCloses() {
        // With fx_id 1 the rain effect plays alongside track_1. The 10-minute song duration puts
        // the countdown at 0:10:00.
        store("fx_id", 1);
        store("song_duration_minute", 10);
        open(0);
        music(0).performClick();
        assertEquals(Arrays.asList(R.raw.fx_rain, R.raw.track_1), AppHost.playing());
        assertEquals("0:10:00", toolbar().getSubtitle().toString());
        // The foreground notification offers exactly one action, Stop.
        PlayerService service = AppHost.playerService.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Stop", notification.actions[0].title.toString());
        assertEquals(1, notification.actions.length);
        // The notification names no track: it must bring back this screen, also from under the picker.
        ActivityInfo target = shadowOf(notification.contentIntent).getSavedIntent()
                .resolveActivityInfo(app.getPackageManager(), 0);
        assertEquals(DetailsActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        ((CountdownTimer.CountdownListener) ((PlayerService.LocalBinder) service.onBind(null)).getControls()).onTick(61);
        // Calling onTick(61) on the controls, used as a countdown listener, shows 61 seconds as
        // 0:01:01.
        assertEquals("0:01:01", toolbar().getSubtitle().toString());

        // Opened again by its intent with no track, as when the screen was reclaimed: it opens,
        // comes back after a pause and leaves playback as it was.
        Robolectric.buildActivity(DetailsActivity.class, shadowOf(notification.contentIntent).getSavedIntent())
                .setup().pause().resume();
        assertEquals(Arrays.asList(R.raw.fx_rain, R.raw.track_1), AppHost.playing());

        // Back stops every sound and finishes the screen.
        details.get().onBackPressed();
        assertTrue(AppHost.playing().isEmpty());
        assertTrue(details.get().isFinishing());
    }

    @Test
    public void slidersSetPlayerLevelsAndComeBackOnNextVisit() {
        store("fx_id", 1);
        open(0);
        music(0).performClick();
        // In both checks the level is the progress plus 10, over 100: 49 gives 0.59 for the track
        // and 43 gives 0.53 for the effect.
        drag(music(1), 49);
        drag(music(3), 43);
        assertEquals(0.59f, level(R.raw.track_1), 1e-6);
        assertEquals(0.53f, level(R.raw.fx_rain), 1e-6);
        details.get().onBackPressed();
        // The first screen is fully destroyed, so the slider positions on the next visit must come
        // from storage.
        details.pause().stop().destroy();

        open(0);
        assertEquals(49, ((SeekBar) music(1)).getProgress());
        assertEquals(43, ((SeekBar) music(3)).getProgress());
    }

    @Test
    public void effectOpensEffectPickerTimerPurchaseUntilBought() {
        DetailsActivity activity = open(0);
        // music(2) is the effect control. It opens the picker in mode 2, not for the list.
        music(2).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("picker_mode", -1));
        assertFalse(picker.getBooleanExtra("for_list", true));

        // Before premium, the timer item shows the purchase icon, and tapping it requests premium
        // instead of opening the picker.
        assertEquals(R.drawable.ic_purchase_timer, timerIcon());
        shadowOf(activity).clickMenuItem(R.id.timer);
        AppHost.idle();
        assertEquals(Arrays.asList("premium"), AppHost.store.requested);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((BillingProcessor.IBillingHandler) ((BaseApplication) app).getBilling())
                .onProductPurchased("premium", null);
        // After the grant the icon changes, and the timer opens the picker in mode 1.
        assertEquals(R.drawable.ic_timer, timerIcon());
        shadowOf(activity).clickMenuItem(R.id.timer);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("picker_mode", -1));
    }

    /**
     * toolbar() idles first, so a menu refreshed by the grant is what is read.
     */
    private int timerIcon() {
        return shadowOf(toolbar().getMenu().findItem(R.id.timer).getIcon()).getCreatedFromResId();
    }

    @Test
    public void saveAsksForStorageWithRationaleThenSavesBackground() {
        // The media store, the host's part: it takes the insert and the image's bytes.
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        // The insert gets id 1, so the image is written to the images URI ending in "1", where the
        // stream collects its bytes.
        media.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image);
        View save = open(0).findViewById(R.id.actionButton);

        // First try: the permission is requested directly. The answer -1 (PERMISSION_DENIED) shows
        // the error toast.
        save.performClick();
        ShadowActivity.PermissionsRequest denied = shadowOf(details.get()).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, denied.requestedPermissions[0]);
        answer(-1);
        assertEquals(app.getString(R.string.background_saved_error), ShadowToast.getTextOfLatestToast());

        // Now a rationale is due, so save shows a dialog first and makes no new request. Only the
        // dialog's positive button sends a fresh request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        save.performClick();
        idleAll();
        assertSame(denied, shadowOf(details.get()).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleAll();
        assertNotSame(denied, shadowOf(details.get()).getLastRequestedPermission());
        // The permission is granted before answering 0 (PERMISSION_GRANTED), so the save succeeds.
        // It inserts a row with the background's display name and writes a non-empty image.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(0);
        assertEquals(app.getString(R.string.background_saved), ShadowToast.getTextOfLatestToast());
        ContentValues saved = media.getInsertStatements().get(0).getContentValues();
        assertEquals("Pranic healing cleansing", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(image.size() > 0);
    }

    /** The system's answer to the permission request, as the framework delivers it. */
    private void answer(int result) {
        ShadowActivity activity = shadowOf(details.get());
        // -1 here is the RESULT_OK code of the request activity. The per-permission outcome
        // travels in the results extra.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        idleAll();
    }

    /** Also idles the rationale dialog's background looper. */
    private static void idleAll() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }
}
