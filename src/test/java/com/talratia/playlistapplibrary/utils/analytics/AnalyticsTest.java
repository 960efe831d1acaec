/*
 * Checks that the app's analytics events reach the tracker. The app starts AnalyticsService with
 * intents, and sent() acts as the host by running each such intent through the service. The
 * AdNetwork shadow of Tracker keeps every hit, and each hit is checked for the app's tracking id
 * and reduced to "category / action / label". One test walks the screens to raise each event; the
 * other shows how a label is built.
 */
package com.talratia.playlistapplibrary.utils.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talratia.playlistapplibrary.details.DetailsActivity;
import com.talratia.playlistapplibrary.list.ListActivity;
import com.talratia.playlistapplibrary.picker.PickerActivity;
import com.talratia.pranichealing.AdNetwork;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void tracker() {
        // The hit list is static and shared by all tests, so it is emptied before each one.
        AdNetwork.hits.clear();
    }

    /**
     * The host's part: runs each intent the app started for the manifest's AnalyticsService through
     * the service; returns the tracker's hits.
     */
    private List<String> sent() {
        Intent intent;
        // Drains every started service intent. Intents for other services are dropped, and each
        // AnalyticsService intent must also resolve through the manifest.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (new ComponentName(app, AnalyticsService.class).equals(intent.getComponent())) {
                assertNotNull(app.getPackageManager().resolveService(intent, 0));
                Robolectric.buildIntentService(AnalyticsService.class, intent).create().handleIntent();
            }
        }
        List<String> result = new ArrayList<>();
        for (Map<String, String> hit : AdNetwork.hits) {
            assertEquals(app.getString(R.string.analytics_tracking_id), hit.get("&tid"));
            // A missing field appears as the text "null", as in "list / play / null" for an event
            // that has no label.
            result.add(hit.get("&ec") + " / " + hit.get("&ea") + " / " + hit.get("&el"));
        }
        return result;
    }

    /** Picks an effect on the picker the intent opens and leaves it. */
    private static void pickEffect(Intent intent, int index) {
        Activity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        // The effect buttons sit in the first child of the fourth child of the view two levels
        // above R.id.hours; index picks a button there.
        ViewGroup effect = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.hours).getParent().getParent()).getChildAt(3);
        ((ViewGroup) effect.getChildAt(0)).getChildAt(index).performClick();
        picker.onBackPressed();
    }

    @Test
    public void eachEventTheAppSendsReachesTheTracker() {
        ListActivity list = AppHost.launchList().get();
        ((ViewGroup) list.findViewById(R.id.container)).getChildAt(1).performClick();
        shadowOf(list).clickMenuItem(R.id.timer);
        pickEffect(shadowOf(list).getNextStartedActivity(), 1);
        ((ViewGroup) ((RecyclerView) list.findViewById(R.id.list)).getChildAt(2)).getChildAt(0).performClick();
        AppHost.idle();
        Activity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup music = (ViewGroup) details.findViewById(R.id.musicContainer);
        music.getChildAt(2).performClick();
        pickEffect(shadowOf(details).getNextStartedActivity(), 2);
        // The permission is granted before the action button is clicked so that the save can go
        // ahead and send its event.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        details.findViewById(R.id.actionButton).performClick();

        assertEquals(Arrays.asList("list / play / null", "list / select_fx / id: 1",
                "details / select_track / id: 3", "details / select_fx / id: 2",
                "details / save background / null"), sent());
    }

    @Test
    public void labelIsTheIdWhenOneIsGivenAndNoneOtherwise() {
        // Worked cases: the int 0 still yields "id: 0", the String "1" yields no label, and send
        // yields none. The bare intent with only an id extra sends no hit at all, so four calls
        // give three hits.
        AnalyticsService.sendWithArg(app, AnalyticsEvent.DETAILS_TRACK_SELECT, 0);
        AnalyticsService.sendWithArg(app, AnalyticsEvent.LIST_FX_SELECT, "1");
        AnalyticsService.send(app, AnalyticsEvent.DETAILS_FX_SELECT);
        app.startService(new Intent(app, AnalyticsService.class).putExtra("id", 4));
        assertEquals(Arrays.asList("details / select_track / id: 0", "list / select_fx / null",
                "details / select_fx / null"), sent());
    }
}
