/*
 * Robolectric tests of the picker screen. It offers an effect wheel and hour and minute timer
 * wheels, either for the list or for the current song. Intents come from the list's timer menu or
 * from PickerIntentBuilder. Tests read the wheel items, their lock marks and the preferences
 * stored on back. Locked choices lead to one premium request on back instead of leaving, and a
 * later purchase callback unlocks them and stores them.
 */
package com.talratia.playlistapplibrary.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import antistatic.spinnerwheel.WheelVerticalView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Used directly to seed choices and premium, and to check what back stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private Activity picker;

    @Before
    public void host() {
        AppHost.start();
    }

    private void open(Intent intent) {
        picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    private PickerIntentBuilder builder() {
        return new PickerIntentBuilder(RuntimeEnvironment.getApplication());
    }

    private WheelVerticalView wheel(String name) {
        // The effect wheel is found as child 3 of the hours wheel's grandparent.
        View hours = picker.findViewById(R.id.hours);
        if (name.equals("effect")) {
            return (WheelVerticalView) ((ViewGroup) hours.getParent().getParent()).getChildAt(3);
        }
        return (WheelVerticalView) picker.findViewById(name.equals("hours") ? R.id.hours : R.id.minutes);
    }

    private View item(String wheel, int index) {
        return ((ViewGroup) wheel(wheel).getChildAt(0)).getChildAt(index);
    }

    private boolean locked(String wheel, int index) {
        AppHost.idle();
        // A visible lock view marks a premium-only item. Idling first applies any pending lock
        // change.
        return item(wheel, index).findViewById(R.id.lock).getVisibility() == View.VISIBLE;
    }

    private int shown(View view) {
        return view.getVisibility();
    }

    @Test
    public void listTimerMenuShowsAllWheelsAndDetailsModesShowOneSide() {
        Activity list = Robolectric.buildActivity(com.talratia.playlistapplibrary.list.ListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.timer);
        open(shadowOf(list).getNextStartedActivity());
        View timerPanel = (View) wheel("hours").getParent();
        View timerImage = picker.findViewById(R.id.timerImage);
        View fxImage = picker.findViewById(R.id.fxImage);
        // OR-ing the four visibilities gives VISIBLE (0) only if all four are VISIBLE, since
        // INVISIBLE and GONE have nonzero bits.
        assertEquals(View.VISIBLE, shown(timerPanel) | shown((View) timerImage.getParent()) | shown(wheel("effect")) | shown((View) fxImage.getParent()));

        // The details modes show one side each: duration shows the timer panel and hides the
        // effect wheel, and sound effects does the reverse.
        open(builder().withForList(false).withDuration().getIntent());
        assertEquals(View.VISIBLE, shown((View) wheel("hours").getParent()));
        assertEquals(View.GONE, shown(wheel("effect")));
        open(builder().withForList(false).withSoundEffects().getIntent());
        assertEquals(View.GONE, shown((View) wheel("hours").getParent()));
        assertEquals(View.VISIBLE, shown(wheel("effect")));
    }

    @Test
    public void wheelsStartAtTheStoredChoiceAndShowLocksUntilPremium() {
        // Stored fx_id 2 and list minute 7 place the wheels at effect 2, hour 0 and minute 7.
        prefs.edit().putInt("fx_id", 2).putInt("list_duration_minute", 7).commit();
        open(builder().withForList(true).withBoth().getIntent());
        assertEquals(2, wheel("effect").getCurrentItem());
        assertEquals(0, wheel("hours").getCurrentItem());
        assertEquals(7, wheel("minutes").getCurrentItem());
        // Locks mark the sampled premium items and spare the free ones. Once premium is set, they
        // all disappear.
        assertTrue(locked("effect", 3) && locked("hours", 1) && locked("minutes", 30));
        assertFalse(locked("effect", 2) || locked("hours", 0) || locked("minutes", 20));

        prefs.edit().putBoolean("premium", true).commit();
        open(builder().withForList(true).withBoth().getIntent());
        assertFalse(locked("effect", 3) || locked("hours", 1) || locked("minutes", 30));
    }

    @Test
    public void backStoresFreeChoicesForTheListOrTheSong() {
        // For the list, back stores the two free choices under fx_id and list_duration_minute and
        // finishes the screen.
        open(builder().withForList(true).withBoth().getIntent());
        item("effect", 1).performClick();
        item("minutes", 12).performClick();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(1, prefs.getInt("fx_id", 0));
        assertEquals(12, prefs.getInt("list_duration_minute", 0));

        prefs.edit().putBoolean("premium", true).commit();
        // For the song with premium, hour 2 and minute 30 go to the song keys, and the list minute
        // of 12 is untouched.
        open(builder().withForList(false).withDuration().getIntent());
        item("hours", 2).performClick();
        item("minutes", 30).performClick();
        picker.onBackPressed();
        assertEquals(2, prefs.getInt("song_duration_hour", 0));
        assertEquals(30, prefs.getInt("song_duration_minute", 0));
        assertEquals(12, prefs.getInt("list_duration_minute", 0));
    }

    @Test
    public void lockedChoiceLeadsToPurchaseOnceAndAGrantUnlocksAndStoresIt() {
        open(builder().withForList(true).withBoth().getIntent());
        // Effect 3 and hour 1 are locked, so back keeps the screen, requests premium once and
        // stores neither value.
        item("effect", 3).performClick();
        item("hours", 1).performClick();
        picker.onBackPressed();
        AppHost.idle();
        assertFalse(picker.isFinishing());
        assertEquals(Collections.singletonList("premium"), AppHost.store.requested);
        assertEquals(0, prefs.getInt("fx_id", 0));
        assertEquals(0, prefs.getInt("list_duration_hour", 0));

        // The grant unlocks the items and stores the pending choices without another back.
        BaseApplication app = (BaseApplication) picker.getApplication();
        ((BillingProcessor.IBillingHandler) app.getBilling()).onProductPurchased("premium", null);
        assertFalse(locked("effect", 3) || locked("hours", 1));
        assertEquals(3, prefs.getInt("fx_id", 0));
        assertEquals(1, prefs.getInt("list_duration_hour", 0));
    }

    @Test
    public void secondBackLeavesWithTheLockedChoiceUnstored() {
        // Minute 40 is locked. The second back leaves anyway, and reading with a default of 5
        // shows that no list minute was stored.
        open(builder().withForList(true).withBoth().getIntent());
        item("minutes", 40).performClick();
        picker.onBackPressed();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(5, prefs.getInt("list_duration_minute", 5));
    }
}
