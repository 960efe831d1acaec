/*
 * Robolectric tests of what the list screen does on back. Each screen start shows one promo
 * dialog, chosen from a cycle kept in the "last_dialog" preference, and later backs show an exit
 * confirmation. Fresh ListActivity instances stand for app restarts, and preferences carry over
 * between them within a test, so the cycle advances from screen to screen. Helpers seed the step,
 * start playback from the container, press back and flush AppHost before reading the latest
 * dialog. Store links are read as the next started activity, written as "action data".
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class BackDialogsTest {

    /**
     * The tests write "last_dialog", "premium" and "show_rate_dialog" here to set up the promo
     * state.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A new list screen, as at the app's next start. */
    private static ListActivity restart() {
        return Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    /** A new list screen whose promo cycle stands after the given step. */
    private static ListActivity open(int lastStep) {
        // As used below, a stored 1 leads to the rate promo and 2 to the remove-ads promo, unless
        // rate has been turned off.
        prefs().edit().putInt("last_dialog", lastStep).commit();
        return restart();
    }

    /** On each of new screens, the first back shows the expected promo; returns the last. */
    private static Dialog cycle(Class<?>... expected) {
        // Every class gets its own new screen, so the check also shows the cycle surviving
        // restarts. Only the last dialog is returned so the caller can click in it, and an empty
        // argument list returns null.
        Dialog dialog = null;
        for (Class<?> promo : expected) {
            dialog = back(restart());
            assertEquals(promo, dialog.getClass());
        }
        return dialog;
    }

    /**
     * Child 1 of the container acts as the play control. The assertion makes sure exactly one
     * track plays before back is tested.
     */
    private static ListActivity playing(ListActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(1).performClick();
        assertEquals(1, AppHost.playing().size());
        return activity;
    }

    private static Dialog back(ListActivity activity) {
        activity.onBackPressed();
        // Idling first lets a dialog posted by back show before the latest one is read.
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String store(ListActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppHost.idle();
    }

    @Test
    public void firstBackShowsOnePromoThenExitConfirmationWhoseYesStopsAndClosesAndCancelKeeps() {
        ListActivity activity = playing(AppHost.launchList().get());
        // The first back must show only the promo, not the exit confirmation as well.
        Dialog promo = back(activity);
        assertTrue(promo instanceof OtherAppsDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(promo, R.id.close_other_apps);
        // Negative runs first so the screen is still alive for the positive run. Cancel must keep
        // the screen and playback; yes must finish the screen and stop all tracks.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            AlertDialog exit = (AlertDialog) back(activity);
            exit.getButton(which).performClick();
            AppHost.idle();
            assertFalse(exit.isShowing());
            boolean yes = which == DialogInterface.BUTTON_POSITIVE;
            assertEquals(yes, activity.isFinishing());
            assertEquals(yes, AppHost.playing().isEmpty());
        }
    }

    @Test
    public void promoCyclesAcrossRestartsSkipsHandledRateAndAlternatesTwoWhenPremium() {
        // Launching once brings up the host, and the cycle then runs on new screens. Five backs go
        // other, rate, remove-ads, other, rate. Stop asking on that last rate drops rate, so
        // remove-ads and other then alternate.
        AppHost.launchList();
        click(cycle(OtherAppsDialog.class, RateAppDialog.class, RemoveAdsDialog.class, OtherAppsDialog.class,
                RateAppDialog.class), R.id.rate_stop_asking);
        cycle(RemoveAdsDialog.class, OtherAppsDialog.class, RemoveAdsDialog.class);

        // Premium drops remove-ads and show_rate_dialog brings rate back, so the cycle is other
        // and rate. After stop asking, only other is left.
        prefs().edit().putBoolean("premium", true).putBoolean("show_rate_dialog", true).commit();
        AppHost.launchList();
        click(cycle(OtherAppsDialog.class, RateAppDialog.class, OtherAppsDialog.class, RateAppDialog.class),
                R.id.rate_stop_asking);
        cycle(OtherAppsDialog.class, OtherAppsDialog.class);
    }

    @Test
    public void otherAppsShowsTheRecommendedAppsAndOpensTheirStorePagesAndTheSearch() {
        ListActivity activity = AppHost.launchList().get();
        Dialog dialog = back(activity);
        // The two recommended entries use the first two package names of the resource array, in
        // order.
        String[] packages = activity.getResources().getStringArray(R.array.recommended_apps_domains);
        int[] icons = {R.drawable.ic_recommended_app_1, R.drawable.ic_recommended_app_2};
        int[] iconViews = {R.id.other_apps_first_icon, R.id.other_apps_sec_icon};
        int[] apps = {R.id.other_apps_first, R.id.other_apps_sec};
        for (int i = 0; i < 2; i++) {
            ImageView icon = (ImageView) dialog.findViewById(iconViews[i]);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            click(dialog, apps[i]);
            assertEquals(Intent.ACTION_VIEW + " market://details?id=" + packages[i], store(activity));
        }
        // More apps opens a store search instead of a details page. Only the prefix of its URI is
        // checked.
        click(dialog, R.id.more_apps);
        assertTrue(store(activity).startsWith(Intent.ACTION_VIEW + " market://search?q="));
        click(dialog, R.id.close_other_apps);
        assertFalse(dialog.isShowing());
        // Closing the promo must not close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateAndStarsOpenThisAppsStorePageStopAskingStopsOfferingAndLaterOnlyCloses() {
        AppHost.launchList();
        // Later closes the rate promo without starting any activity, and the next screen at step 1
        // shows rate again.
        ListActivity screen = open(1);
        Dialog rate = back(screen);
        click(rate, R.id.rate_later);
        assertFalse(rate.isShowing());
        assertNull(store(screen));
        rate = back(screen = open(1));
        assertTrue(rate instanceof RateAppDialog);
        click(rate, R.id.rate_stop_asking);
        assertFalse(rate.isShowing());
        assertNull(store(screen));
        // After stop asking, step 1 skips rate and shows remove-ads.
        assertTrue(back(open(1)) instanceof RemoveAdsDialog);

        // Turning show_rate_dialog back on brings the rate promo back at step 1.
        prefs().edit().putBoolean("show_rate_dialog", true).putInt("last_dialog", 1).commit();
        rate = back(screen = AppHost.launchList().get());
        // Both buttons open this app's own store page. Clicking them also stops the rate offer, as
        // the check after the loop shows.
        for (int id : new int[]{R.id.rate_5_stars, R.id.rate_rate}) {
            click(rate, id);
            assertEquals(Intent.ACTION_VIEW + " market://details?id=" + screen.getPackageName(), store(screen));
        }
        assertTrue(back(open(1)) instanceof RemoveAdsDialog);
    }

    @Test
    public void removeAdsConfirmStartsThePurchaseAndCloseCloses() {
        // Step 2 makes the first back show remove-ads.
        prefs().edit().putInt("last_dialog", 2).commit();
        ListActivity activity = AppHost.launchList().get();
        Dialog dialog = back(activity);
        click(dialog, R.id.remove_ads_close);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(AppHost.store.requested.isEmpty());

        dialog = back(open(2));
        click(dialog, R.id.remove_ads_confirm);
        assertFalse(dialog.isShowing());
        // Confirm requests the premium product; the request alone does not set premium.
        assertEquals(Collections.singletonList("premium"), AppHost.store.requested);
        assertFalse(prefs().getBoolean("premium", false));
    }

    @Test
    public void backOnEachPromoDialogStopsPlaybackAndClosesTheScreen() {
        AppHost.launchList();
        // Steps 0 to 2 cover the other-apps, rate and remove-ads promos. Back on the dialog
        // itself, not on one of its buttons, must stop playback and finish the screen.
        for (int step = 0; step < 3; step++) {
            ListActivity activity = playing(open(step));
            Dialog dialog = back(activity);
            dialog.onBackPressed();
            AppHost.idle();
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
            assertTrue(AppHost.playing().isEmpty());
        }
    }
}
