/*
 * Robolectric tests of the premium purchase from the list screen. Tapping a locked row asks
 * AppHost's fake store for the premium product. A purchase callback on the application's billing
 * object unlocks every open screen. Activity results are passed to the billing library. A row
 * counts as locked while its playingIndicator view is visible, and the helpers idle AppHost so
 * posted updates land before each check.
 */
package com.talratia.playlistapplibrary;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.talratia.applib.ads.provider.NoAdProvider;
import com.talratia.applib.dialogs.TwoStepDialogController;
import com.talratia.playlistapplibrary.details.DetailsActivity;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class PurchaseTest {

    /**
     * Each test sets this first; every helper reads from it.
     */
    private ListActivity list;

    private View row(int position) {
        return ((RecyclerView) list.findViewById(R.id.list)).getChildAt(position);
    }

    /**
     * Child 0 of the row is the tap target. It opens the track, or starts the purchase when the
     * row is locked.
     */
    private void tap(int position) {
        ((ViewGroup) row(position)).getChildAt(0).performClick();
        AppHost.idle();
    }

    private boolean locked(int position) {
        AppHost.idle();
        return row(position).findViewById(R.id.playingIndicator).getVisibility() == View.VISIBLE;
    }

    private boolean premium() {
        return PreferenceManager.getDefaultSharedPreferences(list).getBoolean("premium", false);
    }

    @Test
    public void lockedTrackAsksTheStoreForTheResourceProductAndUnpaidChangesNothing() {
        list = AppHost.launchList().get();
        tap(5);
        // The requested id comes from the buy_premium_sku string resource.
        assertEquals(Collections.singletonList(list.getString(R.string.buy_premium_sku)), AppHost.store.requested);
        assertFalse(premium());
        assertTrue(locked(5));
        // A locked row opens no details screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void grantUnlocksEveryOpenScreenAndRebuildsTheControllers() {
        list = AppHost.launchList().get();
        DetailsActivity.start(list, 1);
        Activity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The handler's purchase callback is called directly. The idle that follows lets the grant
        // reach both open screens before the checks.
        BaseApplication app = (BaseApplication) list.getApplication();
        ((BillingProcessor.IBillingHandler) app.getBilling()).onProductPurchased("premium", null);
        AppHost.idle();

        assertTrue(premium());
        assertFalse(locked(5));
        // After the grant, ads hide on both screens, the timer shows its plain icon, and the app
        // switches to the no-ad provider and the two-step dialog controller.
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.adView).getVisibility());
        Toolbar toolbar = (Toolbar) details.findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_timer, shadowOf(toolbar.getMenu().findItem(R.id.timer).getIcon()).getCreatedFromResId());
        assertTrue(app.getAdProvider() instanceof NoAdProvider);
        assertTrue(app.getDialogController() instanceof TwoStepDialogController);

        // Playing from container child 1 and then pressing child 0 must leave track_6 as the only
        // sound playing.
        View previous = ((ViewGroup) list.findViewById(R.id.container)).getChildAt(0);
        ((ViewGroup) list.findViewById(R.id.container)).getChildAt(1).performClick();
        previous.performClick();
        assertEquals(Collections.singletonList(R.raw.track_6), AppHost.playing());
        // Six taps in a row each start an activity. In DetailsTest every sixth open starts none,
        // but here none is held back.
        for (int i = 0; i < 6; i++) {
            tap(0);
            assertNotNull(shadowOf(list).getNextStartedActivity());
        }
    }

    @Test
    public void activityResultsReachTheBillingLibraryFirst() {
        list = AppHost.launchList().get();
        tap(5);
        // The result carries purchase data whose signature is expected to fail, since premium must
        // stay false.
        Intent result = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "forged");
        list.onActivityResult(32459, Activity.RESULT_OK, result);
        boolean handled = false;
        // The library logs under "iabv3". A line starting "resultCode = -1", which is RESULT_OK,
        // shows that the result reached it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("iabv3")) {
            handled |= item.msg.startsWith("resultCode = -1");
        }
        assertTrue(handled);
        assertFalse(premium());
    }
}
