/*
 * Launches the list screen through AppHost and checks that the app class is PranicApp. It also
 * checks that the list shows all six tracks in order, titled from track_titles, with only the
 * sixth row locked.
 */
package com.talratia.pranichealing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talratia.playlistapplibrary.list.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class ListScreenTest {

    @Test
    public void listShowsEveryTrackAndLocksThoseBeyondTheFifth() {
        ListActivity activity = AppHost.launchList().get();
        assertTrue(activity.getApplication() instanceof PranicApp);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The tall screen set in @Config lets all six rows be laid out as children at once.
        assertEquals(6, list.getChildCount());
        String[] names = activity.getResources().getStringArray(R.array.track_titles);
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.titleText)).getText().toString());
            int lock = row.findViewById(R.id.playingIndicator).getVisibility();
            // playingIndicator serves as the lock mark: it is gone for rows 0 to 4 and visible for
            // row 5.
            assertEquals(i < 5 ? View.GONE : View.VISIBLE, lock);
        }
    }
}
